package com.veldevo.panels.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;

import com.mineto.puzzlegame.AndroidLauncher;
import com.veldevo.BsSDK.libgdx.android.firebase.BsFirebaseAndroid;
import com.veldevo.panels.android.AndroidPlatformFactory;
import com.veldevo.panels.android.facebook.FacebookUtilAndroid;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.twitter.TwitterManager;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserUnlockWorldData;

import standin.server.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Local reminders as AndroidLauncher's onPause and onResume drive them: leaving schedules an alarm
 * per pending reminder, a fired alarm's broadcast posts a notification that opens the launcher,
 * and coming back cancels what is still scheduled.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalReminderTest {

	@Test
	public void leavingSchedulesRemindersThatPostANotificationOpeningTheLauncher() throws Exception {
		GameServerStandIn.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlatformFactory.setPlatformFactory(new AndroidPlatformFactory(activity,
				new FacebookUtilAndroid(activity, new Handler()), new TwitterManager()));
		// The launch creates the notification channel.
		new BsFirebaseAndroid().onCreate(activity);
		// The next mystery quest opens in a minute and the next world in two.
		UserManager.get().init();
		UserUnlockWorldData unlock = new UserUnlockWorldData();
		unlock.setNextStageTime(60000);
		unlock.setRestTime(120000);
		UserManager.get().getUserInfo().updateUserUnlockWorld(unlock);

		com.veldevo.panels.notification.NotificationManager.get().cancelLocalNotificationSchedule();
		com.veldevo.panels.notification.NotificationManager.get().checkNotification();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
		long in = first.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue("fires in " + in, in > 50000 && in <= 60000);

		// The alarm goes off: the system hands its broadcast to the receiver.
		Intent fired = shadowOf(first.operation).getSavedIntent();
		new LocalNotificationReceiver().onReceive(activity.getApplicationContext(), fired);
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("PANELS", shadowOf(posted).getContentTitle());
		assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));

		// A tap opens the launcher.
		posted.contentIntent.send();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), opened.getComponent().getClassName());

		// Coming back cancels the other reminder.
		com.veldevo.panels.notification.NotificationManager.get().cancelLocalNotificationSchedule();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
