package com.mineto.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.veldevo.device.Device;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.twitter.TwitterUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.server.GameServerStandIn;
import standin.twitter.TwitterStandIn;

/**
 * What AndroidLauncher does with the intents the system hands it: a push notification's extras
 * become the server's click check, the Twitter callback link finishes the login, and the first
 * launch opens the cookie page once.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchIntentsTest {

	/** A link the browser opens, as the system resolves it: to the launcher, by its intent filters. */
	private static Intent link(Uri uri) {
		Intent link = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(AndroidLauncher.class.getName(), target.activityInfo.name);
		return link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
	}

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

	@Test
	public void twitterCallbackLinkHandsItsVerifierToTwitterManager() throws Exception {
		TwitterStandIn.start().setFollows(new long[]{5, 6, 7}, new long[]{6, 7, 8});
		GameServerStandIn.start();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Device device = Device.launch(AndroidLauncher.class);
		app.clearNextStartedActivities();
		List<Boolean> results = new ArrayList<>();
		PlatformFactory.get().getTwitter().requestLogin(results::add);

		// The browser opens Twitter's page; the user allows the app there, and Twitter sends the
		// browser back to the callback link, which the system hands to the running launcher.
		assertTrue(device.until(() -> app.peekNextStartedActivity() != null, 300));
		HttpURLConnection page = (HttpURLConnection) new URL(app.getNextStartedActivity().getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Uri callback = Uri.parse(page.getHeaderField("Location"));
		assertEquals("btdstudiopanels", callback.getScheme());
		device.controller().newIntent(link(callback));

		assertTrue(device.until(() -> !results.isEmpty(), 300));
		assertEquals("[true]", results.toString());
		TwitterUtil twitter = PlatformFactory.get().getTwitter();
		assertTrue(twitter.isLogined());
		assertEquals(TwitterStandIn.SCREEN_NAME, twitter.getUserData().getScreenName());
		assertEquals("6,7", twitter.getMutualFollowerIdsString());
	}
}
