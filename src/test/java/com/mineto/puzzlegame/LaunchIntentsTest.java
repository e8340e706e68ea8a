package com.mineto.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.veldevo.device.Device;
import com.veldevo.panels.net.tool.URLManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.server.GameServerStandIn;

/**
 * What AndroidLauncher does with the intent the system starts it with: a push notification's
 * extras become the server's click check, and the first launch opens the cookie page once.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchIntentsTest {

	@Test
	public void firstLaunchOpensTheCookiePageInTheBrowserOnce() throws Exception {
		GameServerStandIn.start();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Device first = Device.launch(AndroidLauncher.class);
		Intent browser = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(URLManager.URL_COOKIE_CHECK, browser.getDataString());
		assertNull(app.getNextStartedActivity());

		first.pause();
		Device.launch(AndroidLauncher.class);
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void openingFromAPushNotificationSendsTheClickCheck() throws Exception {
		GameServerStandIn server = GameServerStandIn.start();
		server.reset();
		// FCM puts a tray message's data into the extras of the intent that opens the app.
		Intent fromTray = new Intent(Intent.ACTION_MAIN);
		fromTray.putExtra("type", "news");
		fromTray.putExtra("message_id", "7");
		Device device = Device.launch(AndroidLauncher.class, fromTray);

		device.until(() -> !server.received("GcmClickCheck").isEmpty(), 60);
		List<?> checks = server.received("GcmClickCheck");
		assertEquals(1, checks.size());
		JsonObject check = (JsonObject) checks.get(0);
		assertEquals("news", check.get("type").getAsString());
		assertEquals(7, check.get("message_id").getAsLong());
	}
}
