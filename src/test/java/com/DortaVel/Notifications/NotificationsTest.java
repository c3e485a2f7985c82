/*
 * Checks the scheduling of reminder notifications: NotificationActivity's static methods set
 * alarms whose broadcasts reach NotificationReceiver, which posts a notification that opens the
 * game. The tests fire alarms directly through the alarm manager's shadow and idle the main looper
 * so the broadcast is handled before anything is checked. A second alarm slot,
 * scheduleNotifications1, is checked against the first for side-by-side scheduling, and clearAll
 * for cancelling both. A broadcast with check set is shown to store its extras in LongOperation's
 * static fields.
 */
package com.DortaVel.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	/**
	 * Shadows of the application's own services, so alarms and notifications set through this
	 * context show up here.
	 */
	private final Application context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
	private final ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));

	private void fire(ScheduledAlarm alarm) {
		alarms.fireAlarm(alarm);
		// The fired alarm's broadcast is only queued; idling lets NotificationReceiver handle it
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scheduledAlarmPostsNotificationThatOpensTheGame() throws Exception {
		NotificationActivity.scheduleNotifications(context, "old", "old", 5000);
		NotificationActivity.scheduleNotifications(context, "Briscola", "Torna a giocare", 60000);
		// Scheduling a second time leaves one alarm, due at the second call's delay.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// RTC counts wall-clock time and does not wake the device.
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The 1000 ms tolerance covers the time between scheduling and this check: scheduled at t,
		// the alarm is due near t + 60000.
		assertEquals(System.currentTimeMillis() + 60000, alarm.getTriggerAtMs(), 1000);
		// The alarm's PendingIntent names NotificationReceiver explicitly.
		assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Without the game's launcher nothing is posted.
		fire(alarm);
		// With no activity for MAIN and LAUNCHER in the package manager, nothing is posted.
		assertEquals(0, notifications.size());

		ComponentName launcher = new ComponentName("com.DortaVel.Briscola2", "com.DortaVel.Briscola2.Main");
		// Registers an activity of the game's package under MAIN and LAUNCHER, so the receiver can
		// resolve it.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		// A fresh alarm is scheduled for the firing that should now post a notification.
		NotificationActivity.scheduleNotifications(context, "Briscola", "Torna a giocare", 60000);
		fire(alarms.peekNextScheduledAlarm());

		assertEquals(1, notifications.size());
		Notification posted = notifications.getAllNotifications().get(0);
		assertEquals("Briscola", shadowOf(posted).getContentTitle());
		assertEquals("Torna a giocare", shadowOf(posted).getContentText());
		// The small icon is expected to be the resource named app_icon.
		assertEquals("app_icon", context.getResources().getResourceEntryName(posted.icon));
		// Auto-cancel removes the notification when it is tapped.
		assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Tapping opens the launcher activity registered above.
		assertEquals(launcher, shadowOf(posted.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void bothAlarmsStandSideBySideUntilClearAll() {
		NotificationActivity.scheduleNotifications(context, "a", "a", 60000);
		// scheduleNotifications1 keeps its own alarm, so it does not replace the first.
		NotificationActivity.scheduleNotifications1(context, "b", "b", 120000);
		assertEquals(2, alarms.getScheduledAlarms().size());

		// clearAll is expected to cancel both slots.
		NotificationActivity.clearAll(context);
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void checkedBroadcastHandsItsExtrasToLongOperation() {
		// With check set, the receiver is expected to store these extras in LongOperation and not
		// post; some of the extras are not checked here.
		context.sendBroadcast(new Intent(context, NotificationReceiver.class)
				.putExtra("check", true)
				.putExtra("title", "Classifica")
				.putExtra("text", "Sei primo")
				.putExtra("better", new int[] {3, 1})
				.putExtra("myID", 42)
				.putExtra("millis", 1234L)
				.putExtra("nations", "IT123321ES"));
		// Lets the queued broadcast reach NotificationReceiver.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Classifica", NotificationActivity.LongOperation.title);
		assertEquals("Sei primo", NotificationActivity.LongOperation.text);
		assertEquals(42, NotificationActivity.LongOperation.myID);
		assertEquals(1234L, NotificationActivity.LongOperation.millis);
		assertEquals(0, notifications.size());
	}
}
