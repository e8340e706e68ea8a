package com.veldevo.panels.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.mineto.puzzlegame.AndroidLauncher;
import com.veldevo.device.Device;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserUnlockWorldData;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.veldevo.device.DeviceTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.server.GameServerStandIn;

/**
 * Local reminders as AndroidLauncher drives them: leaving the app schedules an alarm per pending
 * reminder, a fired alarm's broadcast posts a notification that opens the launcher, and coming
 * back cancels what is still scheduled.
 */
@RunWith(DeviceTestRunner.class)
public class LocalReminderTest {

	@Test
	public void leavingSchedulesRemindersThatPostANotificationOpeningTheLauncher() throws Exception {
		GameServerStandIn.start();
		Device device = Device.launch(AndroidLauncher.class);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		// The user's next mystery quest opens in a minute and the next world in two.
		UserUnlockWorldData unlock = new UserUnlockWorldData();
		unlock.setNextStageTime(60000);
		unlock.setRestTime(120000);
		UserManager.get().getUserInfo().updateUserUnlockWorld(unlock);

		device.pause();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
		long in = first.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue("fires in " + in, in > 50000 && in <= 60000);

		// The alarm goes off: the system hands its broadcast to the receiver the manifest declares.
		Intent fired = shadowOf(first.operation).getSavedIntent();
		ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo;
		((BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor().newInstance()).onReceive(app, fired);
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("PANELS", shadowOf(posted).getContentTitle());
		assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));

		// A tap opens the launcher, and coming back cancels the other reminder.
		posted.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), opened.getComponent().getClassName());
		device.resume();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
