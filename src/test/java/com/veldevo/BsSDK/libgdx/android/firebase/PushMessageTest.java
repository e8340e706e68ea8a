package com.veldevo.BsSDK.libgdx.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.mineto.puzzlegame.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * BsFirebaseAndroid as the messaging service the system starts: a message FCM hands it becomes a
 * notification that opens the launcher; a message with data only shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void receivedMessagePostsANotificationOpeningTheLauncher() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The launch creates the notification channel.
		new BsFirebaseAndroid().onCreate(activity);
		BsFirebaseAndroid service = Robolectric.buildService(BsFirebaseAndroid.class).create().get();
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);

		Bundle data = new Bundle();
		data.putString("type", "news");
		data.putString("message_id", "7");
		service.onMessageReceived(new RemoteMessage(data));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		data.putString("gcm.notification.title", "PANELS");
		data.putString("gcm.notification.body", "New stages are open");
		service.onMessageReceived(new RemoteMessage(data));
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("New stages are open", shadowOf(posted).getContentText());
		assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));

		posted.contentIntent.send();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), opened.getComponent().getClassName());
	}
}
