/*
 * Runs the plug-in's features one after another under Robolectric, playing Unity's calls and
 * Android's replies, and prints the results rather than asserting on them. A single activity
 * serves as the game, and Google sign-in, scheduled notifications, Bluetooth discovery and ad
 * mediation all start from it. The main looper is idled wherever a broadcast or an alarm has to be
 * delivered before the next step. Log output goes to standard out, so the AdMarvel request logs
 * appear among the printed lines.
 */
package com.DortaVel;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.DortaVel.AdsMediation.LumataCustomEvent;
import com.DortaVel.AdsMediation.LumataIntestitial;
import com.DortaVel.GooglePlus.GooglePlus;
import com.DortaVel.Notifications.NotificationActivity;
import com.DortaVel.UnityLog.Logger;
import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.valmetra.unity.bluetoothmediator.BluetoothMediator;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's and Android's part for each feature of the plug-in and prints what comes back:
 * mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	private static <T> T printing(Class<T> listener) {
		// There is one proxy per listener interface; arguments are ignored and only the method
		// name is printed.
		return listener.cast(Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener}, (proxy, method, args) -> {
			System.out.println("AdMob mediation <- " + method.getName());
			return null;
		}));
	}

	private static void idle() {
		// Runs everything queued on the main looper, so pending broadcasts reach their receivers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to standard out for the whole run.
		ShadowLog.stream = System.out;
		NotificationActivity game = Robolectric.buildActivity(NotificationActivity.class).create().get();

		// A message with a newline, which LoggerTest shows coming out as two prefixed lines.
		Logger.Print("Partita iniziata\nMano 1");

		GooglePlus.GooglePlus_Init(game, "GooglePlusManager", "OnConnected", "OnDisconnected", "OnConnectionFailed");
		// The account that signs in and the people listed as friends are set on Plus before login,
		// as GooglePlusTest does.
		Plus.signedIn = new Person("1001", "Anna", "http://pics.example/anna?sz=64");
		Plus.connectedPeople.add(new Person("1002", "Bruno", "http://pics.example/bruno?sz=64"));
		GooglePlus.GooglePlus_Login();
		// Login only starts the GooglePlus activity; building that activity from the started
		// intent is what lets it connect.
		Robolectric.buildActivity(GooglePlus.class, shadowOf(game).getNextStartedActivity()).create();
		GooglePlus.GooglePlus_GetFriends();
		GooglePlus.GooglePlus_Share("Ho vinto a Sette e Mezzo!", "http://game.example/score");
		// The share is started for a result from the game activity itself, as GooglePlusTest
		// checks.
		System.out.println("Share started: " + shadowOf(game).getNextStartedActivityForResult().intent);
		GooglePlus.GooglePlus_Logout();

		// A notification is posted only when the package manager resolves the game's launcher for
		// MAIN and LAUNCHER, as NotificationsTest shows, so the launcher is registered first.
		ComponentName launcher = new ComponentName("com.DortaVel.Briscola2", "com.DortaVel.Briscola2.Main");
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(launcher, main);
		// Sets an alarm 60000 ms ahead; firing it directly skips the wait.
		NotificationActivity.scheduleNotifications(game, "Briscola", "Torna a giocare!", 60000);
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The alarm's broadcast reaches its receiver only once the looper runs.
		idle();
		for (Notification posted : shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications())
			System.out.println("Notification: " + shadowOf(posted).getContentTitle() + " - " + shadowOf(posted).getContentText());
		// clearAll is expected to cancel the scheduled alarms.
		NotificationActivity.clearAll(game);

		// The adapter is enabled before start, so the mediator begins a discovery instead of
		// asking the user to turn Bluetooth on.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothMediator.start(game, "BluetoothManager");
		BluetoothDevice table = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
		shadowOf(table).setName("Tavolo");
		// These broadcasts imitate one discovery run; they are queued and delivered in sending
		// order at the idle below.
		game.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		game.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, table));
		game.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();

		// The ad requests are answered at once, so each mediation call prints during its request.
		new LumataCustomEvent().requestBannerAd(printing(CustomEventBannerListener.class), game, "Lumata", "12345", AdSize.BANNER, null, null);
		LumataIntestitial interstitial = new LumataIntestitial();
		interstitial.requestInterstitialAd(printing(CustomEventInterstitialListener.class), game, "Lumata", "67890", null, null);
		interstitial.showInterstitial();
		// Building the ad activity calls the interstitial listener's launch callback, which prints
		// the mediation call for showing the ad.
		Robolectric.buildActivity(com.admarvel.android.ads.AdMarvelActivity.class, shadowOf(game).getNextStartedActivity()).create();
	}
}
