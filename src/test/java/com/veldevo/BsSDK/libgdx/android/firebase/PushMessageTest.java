package com.veldevo.BsSDK.libgdx.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mineto.puzzlegame.AndroidLauncher;
import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.platform.PlatformFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServerStandIn;

/**
 * BsFirebaseAndroid as the messaging service the system starts: a message FCM hands it becomes a
 * notification that opens the launcher (a message with data only shows nothing), and the token FCM
 * hands it is registered with the game server once the app has authenticated.
 */
@RunWith(DeviceTestRunner.class)
public class PushMessageTest {

	/** The service FCM hands messages and tokens to: the one the manifest declares, created as the system creates it. */
	private static FirebaseMessagingService messagingService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
		String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
		return (FirebaseMessagingService) Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create().get();
	}

	@Test
	public void receivedMessagePostsANotificationOpeningTheLauncher() throws Exception {
		// The app has run once, so its notification channel is there.
		Device.launch(AndroidLauncher.class).pause();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		FirebaseMessagingService service = messagingService();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);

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
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void tokenGivenToTheServiceIsRegisteredAfterTheAuth() throws Exception {
		// FCM hands a new token to the messaging service the system runs.
		messagingService().onNewToken("fcm-token-1");
		Device device = Start.toTitle();

		GameServerStandIn server = GameServerStandIn.start();
		assertTrue(device.until(() -> server.received("RegistDevice").stream().anyMatch(r -> r.contains("fcm-token-1")), 60));
		List<String> registered = server.received("RegistDevice");
		JsonObject last = JsonParser.parseString(registered.get(registered.size() - 1)).getAsJsonObject();
		assertEquals("fcm-token-1", last.get("registration_id").getAsString());
		assertEquals(PlatformFactory.get().getUid(), last.get("uuid").getAsString());
	}
}
