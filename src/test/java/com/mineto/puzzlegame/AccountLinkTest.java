/*
 * Drives the account link dialog from the title and checks each outcome in three places: what the
 * screen shows, the sign-in flags of BsFirebase and FriendManager, and the last UserAuth request
 * the game server received. Device accounts for Google, Facebook and Twitter are set before
 * Start.toTitle so the app finds them at start; tests with none set see the login fail. tap, text
 * and started come from TitleJobsTest, and resetServer clears the server's and Twitter's records
 * after every test so request counts and accounts don't carry over.
 */
package com.mineto.puzzlegame;

import static com.mineto.puzzlegame.TitleJobsTest.started;
import static com.mineto.puzzlegame.TitleJobsTest.tap;
import static com.mineto.puzzlegame.TitleJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebase;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.settings.UserSettings;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.GameServerStandIn;
import standin.twitter.TwitterStandIn;

/**
 * Linking accounts from the title (SnsLinkDialogUI): Google through BsFirebase and the sign-in
 * page, Facebook, and Twitter through its authentication page in the browser, with and without an
 * account on the device; and inviting friends.
 */
@RunWith(DeviceTestRunner.class)
public class AccountLinkTest {
	/**
	 * A region name rather than a text: tap matches it against an actor's region, while the other
	 * services are found by their translated text.
	 */
	private static final String GOOGLE = "sign_in_with_google_icon";

	@After
	public void resetServer() throws Exception {
		// Both resets run after every test, pass or fail, since both objects are shared instances.
		GameServerStandIn.instance().reset();
		TwitterStandIn.instance().reset();
	}

	private static JsonObject lastAuth() throws Exception {
		List<String> auths = GameServerStandIn.instance().received("UserAuth");
		// Takes the newest UserAuth body; with none received, get(-1) throws, which is why the
		// polling lambda below catches exceptions.
		return JsonParser.parseString(auths.get(auths.size() - 1)).getAsJsonObject();
	}

	/** Opens the account link dialog from the settings and taps one service's button. */
	private static void link(Device device, String service) {
		// Each name waits until its control takes taps and stands still before the tap, so the
		// dialog's fly-in animation needs no extra wait.
		tap(device, "setting_button", text("add_0371"), service);
	}

	@Test
	public void withoutAccountsGoogleAndFacebookLinksEndInTheFailedDialog() throws Exception {
		Device device = Start.toTitle();
		// Both services run in one session: each must end back at the title, with Play tappable,
		// before the next starts.
		for (String service : new String[]{GOOGLE, text("sns_02_0218")}) {
			link(device, service);
			assertTrue(service + "\n" + device.report(), device.until(() -> device.shows(text("fb_08_0083")), TitleJobsTest.WAIT));
			tap(device, "close_button");
			assertTrue(device.until(() -> device.canTap("Play"), TitleJobsTest.WAIT));
		}
		assertFalse(BsFirebase.get().isLoggedIn());
		assertFalse(FriendManager.get().isSnsLogined());
		// The last auth the server got carries no firebase_id, since neither link succeeded.
		assertFalse(lastAuth().has("firebase_id"));
	}

	@Test
	public void withAccountsGoogleAndFacebookLinkReachTheServerAndGoogleUnlinks() throws Exception {
		GoogleSignIn.setDeviceAccountForTest("g-1", "mika@example.com");
		FacebookSdk.setAccountForTest(new JSONObject().put("id", "fb-1").put("name", "Mika"), null);
		Device device = Start.toTitle();
		link(device, GOOGLE);
		assertTrue(device.report(), device.until(() -> device.shows(text("add_0378")), TitleJobsTest.WAIT));
		// The id BsFirebase holds after the link is the one the server received.
		assertEquals(BsFirebase.get().getUid(""), lastAuth().get("firebase_id").getAsString());
		tap(device, "close_button");

		// With Google linked, Facebook asks first; going on links it too.
		link(device, text("sns_02_0218"));
		tap(device, text("notice_02_0004"));
		assertTrue(device.report(), device.until(() -> device.shows(text("fb_04_0079")), TitleJobsTest.WAIT));
		tap(device, "close_button");
		// The auth carrying facebook_id can arrive after the dialog closes, so it is polled; a
		// throw from lastAuth while nothing is received counts as not yet.
		assertTrue(device.report(), device.until(() -> {
			try {
				return lastAuth().has("facebook_id");
			} catch (Exception e) {
				return false;
			}
		}, TitleJobsTest.WAIT));
		assertEquals("fb-1", lastAuth().get("facebook_id").getAsString());

		// Google's button now signs out, after a question.
		link(device, GOOGLE);
		tap(device, text("notice_02_0004"));
		assertTrue(device.report(), device.until(() -> device.shows(text("add_0379")), TitleJobsTest.WAIT));
		assertFalse(BsFirebase.get().isLoggedIn());
		// Unlinking Google leaves Facebook linked.
		assertTrue(FriendManager.get().isFacebookLogined());
	}

	@Test
	public void withATwitterAccountTheLinkEndsInTheSuccessDialogAndTheAuthCarriesItsId() throws Exception {
		TwitterStandIn twitter = TwitterStandIn.instance();
		TwitterStandIn.Account mika = twitter.addAccount("Mika", "mika");
		// Set as the device's signed-in account before the launch, as the Google and Facebook
		// accounts are above.
		twitter.setDeviceAccount(mika);
		Device device = Start.toTitle();
		link(device, text("sns_04_0220"));
		assertTrue(device.report(), device.until(() -> device.shows(text("twitter_08_0238")), TitleJobsTest.WAIT));
		assertTrue(FriendManager.get().isTwitterLogined());
		// twitter_id is read as a long to compare with the account's numeric id.
		assertEquals(mika.id, lastAuth().get("twitter_id").getAsLong());
		assertEquals("Mika", lastAuth().get("twitter_user_name").getAsString());
	}

	@Test
	public void withoutATwitterAccountComingBackFromTheLoginPageEndsInTheFailedDialog() throws Exception {
		Device device = Start.toTitle();
		link(device, text("sns_04_0220"));
		// With no device account the app opens Twitter's authenticate page; browserPage stays null
		// until it does.
		assertTrue(device.report(), device.until(() -> device.browserPage() != null, TitleJobsTest.WAIT));
		assertTrue(device.browserPage(), device.browserPage().startsWith(TwitterStandIn.instance().address() + "/oauth/authenticate?oauth_token="));
		assertTrue(device.browserPage(), device.browserPage().contains("Nobody is signed in"));

		// The user comes back without signing in: the login fails as Google's and Facebook's do, and
		// the title goes on to the map.
		device.back();
		assertTrue(device.report(), device.until(() -> device.shows(text("fb_08_0083")), TitleJobsTest.WAIT));
		tap(device, "close_button", "Play");
		assertTrue(device.report(), device.until(() -> device.screen() instanceof WorldMapScreen, TitleJobsTest.WAIT));
		assertFalse(FriendManager.get().isTwitterLogined());
		assertFalse(lastAuth().has("twitter_id"));
	}

	@Test
	public void inviteChoicesReachTheirAppsOrEndInTheLoginFailure() throws Exception {
		// The server shows the invite entry to this app version.
		GameServerStandIn.instance().setSetting("facebook_Android_incentives", 999);
		Device device = Start.toTitle();
		tap(device, "setting_button", text("option_15_0195"));
		assertTrue(device.report(), device.until(() -> device.canTap("line_icon"), TitleJobsTest.WAIT));
		// Opening the invite dialog made exactly one SnsShareCheck request.
		assertEquals(1, GameServerStandIn.instance().received("SnsShareCheck").size());
		String invite = FriendManager.get().getIncentiveUrl();
		// The emptiness check keeps endsWith from passing trivially on an empty token.
		assertTrue(invite.endsWith(UserSettings.get().getUserInviteToken()) && !UserSettings.get().getUserInviteToken().isEmpty());
		// started pops one intent; this drops the first launch's cookie page so the next calls see
		// only the invite's intents.
		started();

		tap(device, "line_icon");
		Intent line = started();
		assertEquals(Intent.ACTION_VIEW, line.getAction());
		// The message is URL-encoded inside the LINE link, so it is decoded before looking for the
		// invite URL.
		assertTrue(line.getDataString(), line.getDataString().startsWith("line://msg/text/") && Uri.decode(line.getDataString()).contains(invite));

		tap(device, "sns_mail_icon");
		Intent mail = started();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(invite));

		// Sharing on Facebook or Twitter needs their login: Facebook's fails here, and Twitter's opens its
		// page, where nobody is signed in. The dialog stays and nothing is shared.
		tap(device, "facebook_vi2", "twitter_icon");
		assertTrue(device.report(), device.until(() -> device.browserPage() != null, TitleJobsTest.WAIT));
		// Only the Twitter page was started, and nothing after it: Facebook's tap opened no
		// activity.
		assertTrue(started().getDataString().startsWith(TwitterStandIn.instance().address() + "/oauth/authenticate?"));
		assertNull(started());
		device.back();
		// Sixty frames let the back key's effect settle before checking the dialog is still up.
		device.frames(60);
		assertTrue(device.canTap("line_icon"));
		assertTrue(GameServerStandIn.instance().received("SnsShareRecovery").isEmpty());
	}
}
