package com.veldevo.panels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
import java.util.function.BooleanSupplier;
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

	/** The title's Play, then the map once it has zoomed in and takes touches. */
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

	/** The title's Play, then the map as toMap waits for it. */
	static void play(Device device) {
		tapWhenReady(device, "Play");
		// The header shows once the map has zoomed in, and its GP button takes touches with the map.
		waitUntil(device, () -> device.screen() instanceof WorldMapScreen && device.shows("map_icon_gp")
				&& ((OrthographicCamera) device.stages().get(0).getCamera()).zoom == 1 && canTap(device, "plus_button"), "the map");
	}

	/** Draws frames until the condition holds; fails with what the screen then holds if it never does. */
	static void waitUntil(Device device, BooleanSupplier condition, String what) {
		if (!device.until(condition, FRAMES)) throw new AssertionError("waited for " + what + "\n" + device.report());
	}

	/** Waits until a tap on the text or region reaches it, or the button a label is on. */
	static void waitFor(Device device, String textOrRegion) {
		waitUntil(device, () -> device.reachable(textOrRegion) != null, textOrRegion);
	}

	static boolean canTap(Device device, String textOrRegion) {
		return device.reachable(textOrRegion) != null;
	}

	static void tapWhenReady(Device device, String textOrRegion) {
		waitFor(device, textOrRegion);
		Device.Shown shown = device.reachable(textOrRegion);
		device.tap(shown.screenX(), shown.screenY());
	}

	static int count(Device device, String textOrRegion) {
		int n = 0;
		for (Device.Shown shown : device.actors()) {
			if (textOrRegion.equals(shown.text()) || textOrRegion.equals(shown.region())) n++;
		}
		return n;
	}

	static String openMessages(GameServerStandIn.User user) {
		try {
			return GameServerStandIn.instance().openMessages(user.id);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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
		assertTrue(device.report(), device.shows("Level   1"));
		// The goals: the dialog's "?" shows them, and a tap beside them comes back here.
		tapWhenReady(device, "?");
		waitUntil(device, () -> device.shows("Within 20 moves") && device.shows("Score 1,500 points"), "the goals");
		device.frames(60);
		device.tap(360, 1250);
		waitFor(device, "Play");

		// No Rain Storm is held: its icon, with a "+" once the dialog has come in, offers the
		// purchase, paid in GP on the server.
		int gp = me().gp;
		waitUntil(device, () -> count(device, "plus_button") == 4, "the boosters' +");
		tapWhenReady(device, "booster_icon4");
		tapWhenReady(device, "item_window_button");
		waitFor(device, "Item received!");
		assertEquals(gp - 40, me().gp);
		assertEquals(3, (int) me().items.get(7));
		tapWhenReady(device, "OK");

		// Back on the stage select dialog the booster is checked; Play takes it and a life.
		tapWhenReady(device, "Play");
		waitUntil(device, () -> device.screen() instanceof GameScreen, "the game");
		assertEquals(2, (int) me().items.get(7));
		assertEquals(4, me().lives);
		assertEquals(1, me().score(1).play_num);
	}

	@Test
	public void aBoosterUntickedStaysUntickedAfterTheGoalsAndPlaySendsOnlyTheTickedOnes() throws Exception {
		Device device = toMap(user -> user.items.put(9, 1));
		tapWhenReady(device, "stage2");
		waitFor(device, "Play");
		// A Rain Storm bought comes back ticked; the Bomb held is ticked with a tap, the Rain Storm unticked.
		tapWhenReady(device, "booster_icon4");
		tapWhenReady(device, "item_window_button");
		tapWhenReady(device, "OK");
		waitFor(device, "Play");
		tapWhenReady(device, "booster_icon1");
		tapWhenReady(device, "booster_icon4");

		// The goals, opened and closed, give the dialog back with the ticks as they were.
		tapWhenReady(device, "?");
		waitUntil(device, () -> device.shows("Within 20 moves"), "the goals");
		device.frames(60);
		device.tap(360, 1250);
		waitUntil(device, () -> count(device, "booster_icon_check") == 1, "one booster ticked");
		tapWhenReady(device, "Play");
		waitUntil(device, () -> device.screen() instanceof GameScreen, "the game");
		List<String> plays = GameServerStandIn.instance().received("PlayStage");
		assertTrue(plays.toString(), plays.get(plays.size() - 1).contains("\"item_ids\":[9]"));
		assertEquals(3, (int) me().items.get(7));
	}

	@Test
	public void withNoLifeLeftAStageOpensTheLifeDialogWhoseAdFailsAndWhoseRefillTakesGp() throws Exception {
		Device device = toMap(user -> {
			user.lives = 0;
			user.nextLifeAt = System.currentTimeMillis() + 10 * 60 * 1000;
		});
		// The header shows no life and the time to the next one (9:5x, counting down).
		waitUntil(device, () -> device.shows("map_icon_life_text0") && device.shows("map_text_coron")
				&& device.shows("map_text9"), "no life and its timer in the header");

		// The ad stand-in has no ad: the dialog closes without a life.
		tapWhenReady(device, "stage2");
		tapWhenReady(device, "Watch a video");
		waitUntil(device, () -> !device.shows("Watch a video") && canTap(device, "stage2"), "the map again");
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
		waitUntil(device, () -> device.shows("map_icon_life_text5") && device.shows("map_text_max"), "full lives in the header");
	}

	@Test
	public void theHeadersGpPlusListsTheServersPacksAndAPurchaseTheStoreHoldsReachesTheServerAndTheHeader() throws Exception {
		BillingClient.setOwnedPurchasesForTest(Collections.singletonList(new Purchase(
				"{\"orderId\":\"GPA.1\",\"productId\":\"gp_100\",\"purchaseToken\":\"token-1\",\"purchaseState\":0}", "signature-1")));
		Device device = toMap();
		int gp = me().gp;
		tapWhenReady(device, "plus_button");
		waitFor(device, "$0.99");
		assertTrue(device.shows("Buy GP") && device.shows("$4.99") && device.shows("$9.99"));
		tapWhenReady(device, "$0.99");
		// The store holds an unfinished purchase: the game restores it before a new one.
		waitFor(device, "A purchase was not finished.\nIt will be restored now.");
		tapWhenReady(device, "ok_icon");
		// The billing page grants it, the store consumes it, and the game adds the pack's GP.
		waitFor(device, "Purchase complete.");
		assertEquals(gp + 100, me().gp);
		tapWhenReady(device, "OK");
		waitUntil(device, () -> device.shows("map_text4") && !device.shows("map_text3"), "400 GP in the header");

		// The store holds nothing now: the next tap is a new purchase, which the store leaves unpaid.
		tapWhenReady(device, "plus_button");
		tapWhenReady(device, "$0.99");
		waitFor(device, "Purchase failed");
		assertTrue(device.shows("The purchase could not be completed."));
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
		waitUntil(device, () -> me().facebookId.equals("1001"), "the auth with the Facebook account");
		play(device);
		// Stage 1 shows its clear rank (2 of 3 coins) and stage 2 is open.
		assertTrue(device.report(), device.shows("map_coin1") && device.shows("map_coin2") && device.shows("map_coin4") && !device.shows("map_coin3"));
		assertTrue(device.shows("score_text2") && device.shows("stage4"));

		// The friend's icon stands at their stage and opens their profile.
		waitFor(device, "facebook_map");
		assertTrue(Math.abs(device.reachable("facebook_map").y() - device.reachable("stage4").y()) < 100);
		tapWhenReady(device, "facebook_map");
		waitUntil(device, () -> device.shows("Profile") && device.shows("Hanako") && device.shows("Medals"), "the friend's profile");
		device.frames(60);
		tapWhenReady(device, "close_button");

		// Stage 1's stage select shows the player's clear rank and the friend's high score first.
		tapWhenReady(device, "stage2");
		waitFor(device, "Play");
		waitUntil(device, () -> device.shows("Hanako") && device.shows("2,400") && device.shows("clear_rank2"), "the friend's high score");
		assertFalse(device.shows("clear_rank3"));
	}

	@Test
	public void theInviteDialogOpenedAndClosedLeavesNothingRunningOnTheMap() throws Exception {
		Device device = toMap();
		int actions = device.stages().get(0).getRoot().getActions().size;
		tapWhenReady(device, "Invite");
		tapWhenReady(device, "close_button");
		waitUntil(device, () -> canTap(device, "plus_button"), "the map again");
		// The dialog's coloured text ran its colour with the dialog only.
		assertEquals(actions, device.stages().get(0).getRoot().getActions().size);
	}

	/** The server's state of a player who has cleared every stage of world 1 with rank 1. */
	static void atTheGate(GameServerStandIn.User user) {
		for (int stage = 1; stage <= 4; stage++) {
			user.score(stage).score = 1000;
			user.score(stage).medal_num = 1;
			user.score(stage).clear_num = 1;
		}
		user.clearLevel = 4;
	}

	@Test
	public void theGateOfACompletedWorldOffersItsUnlocksAndOpensTheNextWorldForGp() throws Exception {
		Device device = toMap(WorldMapJobsTest::atTheGate);
		int gp = me().gp;
		// The gate asks the server, whose rules offer friends, GP and the mystery quests.
		tapWhenReady(device, "stage_m1");
		waitUntil(device, () -> canTap(device, "Ask friends") && canTap(device, "Open with GP") && canTap(device, "Mystery Quest"), "the gate's dialog");
		tapWhenReady(device, "Open with GP");
		// The release animation, then the news; the server has taken the GP and opened world 2.
		waitFor(device, "World opened!");
		assertEquals(2, me().openWorld);
		assertEquals(gp - 100, me().gp);
		tapWhenReady(device, "OK");
		// World 2's first stage is open on the map.
		waitUntil(device, () -> device.shows("score_text5") && !device.shows("stage_m1"), "world 2's first stage");
	}

	@Test
	public void theGatesAskFriendsSendsAFacebookFriendAnUnlockRequest() throws Exception {
		// A server without the other tests' players, so the Facebook id is the friend's alone.
		GameServerStandIn.instance().reset();
		GameServerStandIn.User friend = GameServerStandIn.instance().addUser("friend-device");
		friend.facebookId = "2002";
		friend.facebookName = "Hanako";
		FacebookSdk.setAccountForTest(new JSONObject().put("id", "1001").put("name", "Taro"),
				new JSONArray().put(new JSONObject().put("id", "2002").put("name", "Hanako")));
		Device device = Start.toTitle();
		atTheGate(me());
		tapWhenReady(device, "facebook_vi");
		tapWhenReady(device, "Facebook");
		waitFor(device, "Linked with Facebook.");
		tapWhenReady(device, "close_button");
		play(device);
		// The map has fetched the friends that the gate's picker lists.
		waitUntil(device, () -> !FriendManager.get().getPlayingFriends().isEmpty(), "the friends");
		tapWhenReady(device, "stage_m1");
		tapWhenReady(device, "Ask friends for help");
		// The picker offers the friend; ticking them and OK sends a Facebook request and the server's unlock request.
		tapWhenReady(device, "Hanako");
		tapWhenReady(device, "OK");
		waitUntil(device, () -> openMessages(friend).contains("\"type\":3"), "the unlock request");
		assertEquals(List.of("2002"), com.facebook.share.widget.GameRequestDialog.sentForTest().get(0).getRecipients());
		assertEquals(1, me().openWorld);
	}

	@Test
	public void theGatesMysteryQuestIsPlayedWhileGpFallsShort() throws Exception {
		Device device = toMap(user -> {
			atTheGate(user);
			user.gp = 50;
		});
		tapWhenReady(device, "stage_m1");
		// Too little GP for the gate: the GP shop opens instead.
		tapWhenReady(device, "Open with GP");
		waitFor(device, "$0.99");
		assertEquals(1, me().openWorld);
		tapWhenReady(device, "close_button");

		// The first of the gate's mystery quests is played like a stage.
		tapWhenReady(device, "stage_m1");
		tapWhenReady(device, "Mystery Quest");
		waitFor(device, "A new quest has opened!");
		tapWhenReady(device, "Play");
		waitUntil(device, () -> device.screen() instanceof GameScreen, "the game");
		assertEquals(1, me().score(9).play_num);
		assertEquals(4, me().lives);
	}

	@Test
	public void aGateOpensByTimeOnceItsHoursHavePassed() throws Exception {
		Device device = toMap(user -> {
			atTheGate(user);
			user.gateReachedAt.put(1, System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
		});
		int gp = me().gp;
		tapWhenReady(device, "stage_m1");
		waitFor(device, "World opened!");
		assertEquals(2, me().openWorld);
		assertEquals(gp, me().gp);
	}

	@Test
	public void aGateOpensOnceItsMysteryQuestsAreCleared() throws Exception {
		Device device = toMap(user -> {
			atTheGate(user);
			for (int quest = 9; quest <= 11; quest++) {
				user.score(quest).score = 1000;
				user.score(quest).medal_num = 1;
				user.score(quest).clear_num = 1;
			}
		});
		tapWhenReady(device, "stage_m1");
		waitFor(device, "World opened!");
		assertEquals(2, me().openWorld);
	}

	@Test
	public void withMedalsEnabledAGateOpensByClearRank() throws Exception {
		GameServerStandIn server = GameServerStandIn.instance();
		server.setSetting("medal_unlock_enable", 1);
		try {
			Device device = toMap(user -> {
				atTheGate(user);
				for (int stage = 1; stage <= 4; stage++) {
					user.score(stage).medal_num = 2;
				}
			});
			tapWhenReady(device, "stage_m1");
			// Rank 8 of the 8 the gate asks for: the medal button opens it.
			tapWhenReady(device, "Mystery Quest");
			waitFor(device, "World opened!");
			assertEquals(2, me().openWorld);
		} finally {
			server.reset();
		}
	}

	@Test
	public void theDailyQuestButtonOpensTodaysQuestWhichIsPlayedOnce() throws Exception {
		// Clearing stage 4 (the settings' daily_quest_unlock_stage_id) brings the server's daily quest.
		Device device = toMap(WorldMapJobsTest::atTheGate);
		// The footer's caption lies on its icon inside the screen, and a tap on its centre (./start's `tap Daily`) opens the quest.
		waitFor(device, "Daily");
		Device.Shown caption = device.actors().stream().filter(shown -> "Daily".equals(shown.text())).findFirst().get();
		assertTrue(device.report(), device.canTap("Daily") && caption.y() - ((Label) caption.actor()).getPrefHeight() / 2 >= 0);
		device.tap("Daily");
		waitFor(device, "Play");
		assertTrue(device.report(), device.shows("Daily Quest") && device.shows("Clear it today for a reward."));
		tapWhenReady(device, "Play");
		waitUntil(device, () -> device.screen() instanceof GameScreen, "the game");
		assertEquals(1, me().score(12).play_num);
		assertEquals(System.currentTimeMillis() / (24 * 60 * 60 * 1000L), me().dailyQuestDay);
	}
}
