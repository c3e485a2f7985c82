/*
 * Checks what BluetoothMediator reports to Unity: the test starts it on a Robolectric activity
 * with the adapter on or off, then sends adapter and discovery broadcasts and idles the main
 * looper so the registered receivers run. Messages for Unity are read back in order from log
 * entries tagged Unity, each as object.method(message). The last test passes the enable request's
 * result through the prime31 player proxy to the mediator.
 */
package com.valmetra.unity.bluetoothmediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.DortaVel.Notifications.NotificationActivity;
import com.valmetra.unity.bluetoothmediator.player.prime31.BluetoothUnityPlayerPrime31Proxy;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothMediatorTest {
	private final Activity game = Robolectric.buildActivity(NotificationActivity.class).create().get();
	/**
	 * The shadow of the default adapter, which is the same adapter start reads through
	 * BluetoothAdapter.getDefaultAdapter().
	 */
	private final ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());

	/**
	 * Every message sent so far in this test, oldest first.
	 */
	private static List<String> sent() {
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private void broadcast(Intent intent) {
		game.sendBroadcast(intent);
		// Runs the queued broadcast through the receivers that start registered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void stateChanged(int state) {
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
	}

	@Test
	public void adapterStateReachesUnityAndRestartsDiscovery() {
		adapter.setEnabled(true);
		BluetoothMediator.start(game, "Game");
		// With the adapter on, start goes straight to onAdapterEnabled, which starts a discovery.
		assertTrue(BluetoothMediator.bluetoothAdapter.isDiscovering());
		// Cancelled so that the later isDiscovering check shows turning the adapter on again
		// restarted discovery.
		BluetoothMediator.bluetoothAdapter.cancelDiscovery();

		// TURNING_OFF is expected to send nothing; only OFF and ON reach Unity, as disabled and
		// enabled.
		stateChanged(BluetoothAdapter.STATE_TURNING_OFF);
		stateChanged(BluetoothAdapter.STATE_OFF);
		stateChanged(BluetoothAdapter.STATE_ON);
		assertEquals(List.of("Game.onBluetoothAdapterDisabled(1)", "Game.onBluetoothAdapterEnabled(1)"), sent());
		assertTrue(BluetoothMediator.bluetoothAdapter.isDiscovering());
	}

	@Test
	public void discoveryReportsEachDeviceOncePerRun() {
		adapter.setEnabled(true);
		BluetoothDevice bonded = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		// The bonded device gets no found message of its own in the expected list below.
		adapter.setBondedDevices(Set.of(bonded));
		BluetoothDevice table = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
		shadowOf(table).setName("Tavolo");
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, table);
		BluetoothMediator.start(game, "Game");

		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		broadcast(found);
		// The same device found twice in one run is expected to be reported only once.
		broadcast(found);
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		// A new discovery run reports the device again.
		broadcast(found);
		// BluetoothDeviceInfo's JSON, with name before address because Android's JSONObject keeps
		// insertion order.
		String tableFound = "Game.onBluetoothDiscoveryDeviceFound({\"name\":\"Tavolo\",\"address\":\"AA:BB:CC:DD:EE:FF\"})";
		assertEquals(List.of("Game.onBluetoothDiscoveryStarted(1)", tableFound, "Game.onBluetoothDiscoveryFinished(1)",
				"Game.onBluetoothDiscoveryStarted(1)", tableFound), sent());

		adapter.setEnabled(false);
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		// With the adapter off, a discovery-started broadcast sends nothing, so the count stays at
		// 5.
		assertEquals(5, sent().size());
	}

	@Test
	public void refusedEnableRequestReachesUnityThroughTheProxy() {
		adapter.setEnabled(false);
		BluetoothUnityPlayerPrime31Proxy.onCreate(null);
		BluetoothMediator.start(game, "Game");
		// With the adapter off, start asks the user to enable Bluetooth, for a result.
		IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());

		// A result for any other request code is ignored.
		BluetoothUnityPlayerPrime31Proxy.onActivityResult(request.requestCode + 1, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(), sent());
		// A refused request with the mediator's own code sends onBluetoothAdapterDisabled.
		BluetoothUnityPlayerPrime31Proxy.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("Game.onBluetoothAdapterDisabled(1)"), sent());
	}
}
