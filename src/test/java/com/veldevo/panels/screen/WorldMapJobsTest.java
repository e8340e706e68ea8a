package com.veldevo.panels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.facebook.FacebookSdk;
import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.user.UserManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.GameServerStandIn;

/** The world map's jobs from the start: the title's Play, then what a user taps on the map. */
@RunWith(DeviceTestRunner.class)
public class WorldMapJobsTest {
	private static final int FRAMES = 600;

	/**
	 * The title's Play once its button has bounced in, then the map once it has zoomed in and takes
	 * touches (stage 1's icon, "stage2" for its goals, is the first one).
	 */
	static Device toMap() throws Exception {
		return toMap(user -> { });
	}

	/** The same, with the server's state of the user (known since the start) set before Play. */
	static Device toMap(Consumer<GameServerStandIn.User> before) throws Exception {
		Device device = Start.toTitle();
		before.accept(me());
		play(device);
		return device;
	}

	/** The title's Play once its button has bounced in, then the map as toMap waits for it. */
	static void play(Device device) {
		assertTrue(device.report(), device.until(() -> canTap(device, "Play") && settled(device, "Play"), FRAMES));
		device.tap("Play");
		// The header shows once the map has zoomed in.
		assertTrue(device.report(), device.until(() -> device.screen() instanceof WorldMapScreen && shows(device, "map_icon_gp")
				&& ((OrthographicCamera) device.stages().get(0).getCamera()).zoom == 1 && canTap(device, "stage2"), FRAMES));
	}

	/** Waits until a tap on the text or region reaches it, or the button a label is on. */
	static void waitFor(Device device, String textOrRegion) {
		assertTrue(textOrRegion + "\n" + device.report(), device.until(() -> reachable(device, textOrRegion) != null, FRAMES));
	}

	/** The topmost shown actor with the text or region that a tap reaches (itself or, for a label, its button), or null. */
	static Device.Shown reachable(Device device, String textOrRegion) {
		List<Device.Shown> actors = device.actors();
		Device.Shown found = null;
		for (Device.Shown shown : actors) {
			if (textOrRegion.equals(shown.region()) && shown.reached()) found = shown;
			if (!textOrRegion.equals(shown.text())) continue;
			for (Device.Shown button : actors) {
				if (button.actor() == shown.actor().getParent() && button.reached()) found = shown;
			}
		}
		return found;
	}

	/**
	 * Taps a point of the topmost shown actor with the region that a touch reaches, where other
	 * actors leave part of it uncovered (a placeholder window may cover a dialog's close button).
	 */
	static void tapUncovered(Device device, String region) {
		Device.Shown found = null;
		for (Device.Shown shown : device.actors()) {
			if (region.equals(shown.region())) found = shown;
		}
		assertTrue(device.report(), found != null);
		Stage stage = found.actor().getStage();
		for (float y = found.y() + 4; y < found.y() + found.height(); y += 8) {
			for (float x = found.x() + 4; x < found.x() + found.width(); x += 8) {
				if (stage.hit(x, y, true) == found.actor()) {
					Vector2 at = stage.stageToScreenCoordinates(new Vector2(x, y));
					device.tap(at.x, at.y);
					return;
				}
			}
		}
		throw new AssertionError(region + " is covered\n" + device.report());
	}

	static boolean canTap(Device device, String textOrRegion) {
		return reachable(device, textOrRegion) != null;
	}

	/** Whether the button showing the text has no animation running. */
	static boolean settled(Device device, String text) {
		for (Device.Shown shown : device.actors()) {
			if (text.equals(shown.text())) return shown.actor().getParent().getActions().isEmpty() && shown.actor().getParent().getScaleX() == 1;
		}
		return false;
	}

	static void tapWhenReady(Device device, String textOrRegion) {
		waitFor(device, textOrRegion);
		Device.Shown shown = reachable(device, textOrRegion);
		device.tap(shown.screenX(), shown.screenY());
	}

	static boolean shows(Device device, String textOrRegion) {
		for (Device.Shown shown : device.actors()) {
			if (textOrRegion.equals(shown.text()) || textOrRegion.equals(shown.region())) return true;
		}
		return false;
	}

	static int count(Device device, String textOrRegion) {
		int n = 0;
		for (Device.Shown shown : device.actors()) {
			if (textOrRegion.equals(shown.text()) || textOrRegion.equals(shown.region())) n++;
		}
		return n;
	}

	static GameServerStandIn.User me() {
		try {
			return GameServerStandIn.instance().user(UserManager.get().getUserId());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void aStageIconOpensStageSelectWhereABoosterIsBoughtWithGpAndPlayUsesItAndALife() throws Exception {
		Device device = toMap();
		tapWhenReady(device, "stage2");
		waitFor(device, "Play");
		assertTrue(device.report(), shows(device, "Level   1"));
		// The goals: the dialog's "?" shows them, and a tap beside them comes back here.
		tapWhenReady(device, "?");
		assertTrue(device.report(), device.until(() -> shows(device, "Within 20 moves") && shows(device, "Score 1,500 points"), FRAMES));
		device.frames(60);
		device.tap(360, 1250);
		waitFor(device, "Play");

		// No Rain Storm is held: its icon, with a "+" once the dialog has come in, offers the
		// purchase, paid in GP on the server.
		int gp = me().gp;
		assertTrue(device.report(), device.until(() -> count(device, "plus_button") == 4, FRAMES));
		tapWhenReady(device, "booster_icon4");
		tapWhenReady(device, "item_window_button");
		waitFor(device, "Item purchased!");
		assertEquals(gp - 40, me().gp);
		assertEquals(3, (int) me().items.get(7));
		tapWhenReady(device, "OK");

		// Back on the stage select dialog the booster is checked; Play takes it and a life.
		tapWhenReady(device, "Play");
		assertTrue(device.report(), device.until(() -> device.screen() instanceof GameScreen, FRAMES));
		assertEquals(2, (int) me().items.get(7));
		assertEquals(4, me().lives);
		assertEquals(1, me().score(1).play_num);
	}

	@Test
	public void withNoLifeLeftAStageOpensTheLifeDialogWhoseAdFailsAndWhoseRefillTakesGp() throws Exception {
		Device device = toMap(user -> {
			user.lives = 0;
			user.nextLifeAt = System.currentTimeMillis() + 10 * 60 * 1000;
		});
		// The header shows no life and the time to the next one (9:5x, counting down).
		assertTrue(device.report(), device.until(() -> shows(device, "map_icon_life_text0") && shows(device, "map_text_coron")
				&& shows(device, "map_text9"), FRAMES));

		// The ad stand-in has no ad: the dialog closes without a life.
		tapWhenReady(device, "stage2");
		tapWhenReady(device, "Watch a video");
		assertTrue(device.report(), device.until(() -> !shows(device, "Watch a video") && canTap(device, "stage2"), FRAMES));
		assertEquals(0, me().lives);

		// Asking friends needs an account link; the device's Facebook has nobody to sign in.
		tapWhenReady(device, "stage2");
		tapWhenReady(device, "Account link");
		tapWhenReady(device, "Facebook");
		waitFor(device, "Could not link the account.");
		assertFalse(FriendManager.get().isFacebookLogined());
		tapWhenReady(device, "close_button");

		// Refilling, in the life dialog still open, pays the life sell's GP to the server, which
		// fills the lives.
		int gp = me().gp;
		tapWhenReady(device, "Refill");
		waitFor(device, "Lives refilled");
		assertEquals(5, me().lives);
		assertEquals(gp - 90, me().gp);
		tapWhenReady(device, "OK");
		assertTrue(device.report(), device.until(() -> shows(device, "map_icon_life_text5") && shows(device, "map_text_max"), FRAMES));
	}

	@Test
	public void theHeadersGpPlusListsTheServersPacksWhoseStoreEndsUnpaid() throws Exception {
		Device device = toMap();
		int gp = me().gp;
		tapWhenReady(device, "plus_button");
		waitFor(device, "$0.99");
		assertTrue(shows(device, "Buy GP") && shows(device, "$4.99") && shows(device, "$9.99"));
		tapWhenReady(device, "$0.99");
		waitFor(device, "Purchase failed");
		assertTrue(shows(device, "The purchase could not be completed."));
		assertEquals(gp, me().gp);
	}

	@Test
	public void aPurchaseTheStoreHoldsReachesTheServerAndTheHeader() throws Exception {
		BillingClient.setOwnedPurchasesForTest(Collections.singletonList(new Purchase(
				"{\"orderId\":\"GPA.1\",\"productId\":\"gp_100\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}", "signature-1")));
		Device device = toMap();
		int gp = me().gp;
		tapWhenReady(device, "plus_button");
		tapWhenReady(device, "$0.99");
		// The store holds an unfinished purchase: the game restores it before a new one.
		waitFor(device, "A purchase was not finished. It will be restored now.");
		tapWhenReady(device, "ok_icon");
		// The billing page grants it, the store consumes it, and the game adds the pack's GP.
		waitFor(device, "Purchase complete.");
		assertEquals(gp + 100, me().gp);
		tapWhenReady(device, "OK");
		assertTrue(device.report(), device.until(() -> shows(device, "map_text4") && !shows(device, "map_text3"), FRAMES));

		// The store holds nothing now: the next tap is a new purchase, which the store refuses.
		tapWhenReady(device, "plus_button");
		tapWhenReady(device, "$0.99");
		waitFor(device, "Purchase failed");
		assertEquals(gp + 100, me().gp);
	}

	@Test
	public void theMapShowsClearRanksAndAFacebookFriendWhoseIconOpensTheirProfile() throws Exception {
		// Another player, a Facebook friend of the device's account, is at stage 2 with a score on stage 1.
		GameServerStandIn server = GameServerStandIn.instance();
		String picture = "http://127.0.0.1:" + server.getPort() + "/img/hanako.png";
		GameServerStandIn.User friend = server.addUser("friend-device");
		friend.facebookId = "2002";
		friend.facebookName = "Hanako";
		friend.facebookPicture = picture;
		friend.clearLevel = 2;
		friend.score(1).score = 2400;
		friend.score(1).medal_num = 3;
		FacebookSdk.setAccountForTest(new JSONObject().put("id", "1001").put("name", "Taro"),
				new JSONArray().put(new JSONObject().put("id", "2002").put("name", "Hanako")
						.put("picture", new JSONObject().put("data", new JSONObject().put("url", picture)))));

		Device device = Start.toTitle();
		me().score(1).score = 1800;
		me().score(1).medal_num = 2;
		me().clearLevel = 1;
		// The title's account link signs the device's Facebook account in, and the auth tells the server.
		tapWhenReady(device, "facebook_vi");
		tapWhenReady(device, "Facebook");
		waitFor(device, "Linked with Facebook.");
		tapWhenReady(device, "close_button");
		assertTrue(device.until(() -> me().facebookId.equals("1001"), FRAMES));
		play(device);
		// Stage 1 shows its clear rank (2 of 3 coins) and stage 2 is open; stage 3 is still grey.
		assertTrue(device.report(), shows(device, "map_coin1") && shows(device, "map_coin2") && shows(device, "map_coin4") && !shows(device, "map_coin3"));
		assertTrue(shows(device, "score_text2") && shows(device, "stage4"));

		// The friend's icon stands at their stage and opens their profile.
		waitFor(device, "facebook_map");
		assertTrue(Math.abs(reachable(device, "facebook_map").y() - reachable(device, "stage4").y()) < 100);
		tapWhenReady(device, "facebook_map");
		assertTrue(device.report(), device.until(() -> shows(device, "Profile") && shows(device, "Hanako") && shows(device, "Medals"), FRAMES));
		device.frames(60);
		tapUncovered(device, "close_button");

		// Stage 1's stage select shows the player's clear rank and the friend's high score first.
		tapWhenReady(device, "stage2");
		waitFor(device, "Play");
		assertTrue(device.report(), device.until(() -> shows(device, "Hanako") && shows(device, "2,400") && shows(device, "clear_rank2"), FRAMES));
		assertFalse(shows(device, "clear_rank3"));
	}
}
