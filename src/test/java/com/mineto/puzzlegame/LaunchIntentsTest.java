package com.mineto.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.screen.TitleScreen;
import com.veldevo.panels.user.UserManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.server.GameServerStandIn;

/**
 * What AndroidLauncher does with the intents the system hands it: the codes of the serial and
 * cookie links go with the auth, a push notification's extras become the server's click check, a
 * Twitter callback link reaches the launcher but signs nobody in without a login begun, and the
 * first launch opens the cookie page once.
 */
@RunWith(DeviceTestRunner.class)
public class LaunchIntentsTest {

	/** A link the browser opens, as the system resolves it: to the launcher, by its intent filters. */
	private static Intent link(String uri) {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(AndroidLauncher.class.getName(), target.activityInfo.name);
		return link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
	}

	/** The last request the server got at an endpoint. */
	private static JsonObject lastRequest(String endpoint) throws Exception {
		List<String> got = GameServerStandIn.start().received(endpoint);
		assertTrue(endpoint, got.size() > 0);
		return JsonParser.parseString(got.get(got.size() - 1)).getAsJsonObject();
	}

	@Test
	public void codesOfTheSerialAndCookieLinksGoWithTheAuth() throws Exception {
		// The cookie link starts the app, and a serial link comes while it runs.
		Device device = Device.launch(AndroidLauncher.class, link("https://release.example/cookie?code=cookie-1&invite=invite-1"));
		device.controller().newIntent(link("https://release.example/serial?code=serial-1"));
		device.dialog("Agree");
		assertTrue(device.report(), device.until(() -> device.screen() instanceof TitleScreen, Start.TITLE_FRAMES));

		JsonObject auth = lastRequest("UserAuth");
		assertEquals("cookie-1", auth.get("cookie_serial_code").getAsString());
		assertEquals("invite-1", auth.get("user_invite_token").getAsString());
		assertEquals("serial-1", auth.get("preregistration_serial_code").getAsString());
	}

	@Test
	public void openingFromAPushNotificationSendsTheClickCheck() throws Exception {
		Start.toTitle().pause();
		long userId = UserManager.get().getUserId();
		// FCM puts a tray message's data into the extras of the intent that opens the app.
		Intent fromTray = new Intent(Intent.ACTION_MAIN);
		fromTray.putExtra("type", "news");
		fromTray.putExtra("message_id", "7");
		Device device = Device.launch(AndroidLauncher.class, fromTray);

		assertTrue(device.until(() -> {
			try {
				return lastRequest("GcmClickCheck").get("message_id").getAsLong() == 7;
			} catch (Throwable t) {
				return false;
			}
		}, 60));
		JsonObject check = lastRequest("GcmClickCheck");
		assertEquals("news", check.get("type").getAsString());
		assertEquals(userId, check.get("user_id").getAsLong());
	}

	@Test
	public void aTwitterCallbackLinkWithoutALoginBegunSignsNobodyIn() throws Exception {
		// The callback link, resolved by the manifest's filter, goes to the running launcher, which
		// hands its verifier to TwitterManager; with no request token that signs nobody in.
		Device device = Device.launch(AndroidLauncher.class);
		device.controller().newIntent(link("btdstudiopanels://puzzlegame?oauth_verifier=v-1"));
		device.frames(5);
		assertFalse(PlatformFactory.get().getTwitter().isLogined());
		assertFalse(device.isFinished());
	}

	@Test
	public void firstLaunchOpensTheCookiePageInTheBrowserOnce() throws Exception {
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
}
