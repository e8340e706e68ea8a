package com.veldevo.panels.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mineto.puzzlegame.R;
import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.user.UserManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServerStandIn;
import standin.twitter.TwitterStandIn;

/**
 * A stage beside friends: their scores in the stage's dialog and the clear dialog, asking one of
 * them for a life from their score row, and sharing the clear on Facebook or Twitter.
 */
@RunWith(DeviceTestRunner.class)
public class ClearShareTest {

	@After
	public void resetServers() throws Exception {
		GameServerStandIn.instance().reset();
		TwitterStandIn.instance().reset();
	}

	/** Links the Twitter account signed in on the device from the title's link button. */
	private static void linkTwitter(StagePlay play) {
		play.tap("facebook_vi");
		play.tap("Twitter");
		play.await(() -> play.shows("Linked with Twitter."));
		play.tap("close_button");
	}

	/** Plays the first stage (its tutorial, then long folds) until its clear dialog offers Next. */
	private static void clearFirstStage(StagePlay play) {
		play.tap("Play");
		// The map has fetched the friends (the player among them) that the clear's ranking lists.
		play.await(() -> play.device.screen() instanceof WorldMapScreen && !FriendManager.get().getPlayingFriends().isEmpty());
		play.mapToStage(1);
		play.tutorial();
		while (play.scene().getClass() == ScnGamePlay.class) {
			play.move(play.longestPath(5));
		}
		play.await(() -> play.canTap("Next"));
	}

	/** The requests open for a player on the server, a JSON array. */
	private static JsonArray openMessages(GameServerStandIn.User user) throws Exception {
		return JsonParser.parseString(GameServerStandIn.instance().openMessages(user.id)).getAsJsonArray();
	}

	@Test
	public void aFacebookFriendsBetterScoreRanksFirstAndTheyAreAskedForALifeThenTheClearIsShared() throws Exception {
		GameServerStandIn server = GameServerStandIn.instance();
		GameServerStandIn.User friend = server.addUser("friend-device");
		friend.facebookId = "2002";
		friend.facebookName = "Hanako";
		friend.score(1).score = 90000;
		FacebookSdk.setAccountForTest(new JSONObject().put("id", "1001").put("name", "Taro"),
				new JSONArray().put(new JSONObject().put("id", "2002").put("name", "Hanako")));
		Device device = Start.toTitle();
		StagePlay play = new StagePlay(device);
		play.tap("facebook_vi");
		play.tap("Facebook");
		play.await(() -> play.shows("Linked with Facebook."));
		play.tap("close_button");
		clearFirstStage(play);

		// The clear dialog ranks the friend's better score above the player's, and offers to share.
		int score = play.part(ScoreComponent.class).getScore();
		play.await(() -> play.shows("Hanako") && play.shows("90,000") && play.shows(String.format("%,d", score)));
		assertTrue(play.canTap("Share"));

		// The list starts at the player's rank; Top scrolls back to the friend's row, which asks them
		// for a life: a Facebook request to them, then the server's message.
		play.tap("Top");
		play.tap("facebook_icon1");
		play.await(() -> play.shows("Send a life to Hanako?"));
		List<GameRequestContent> requests = GameRequestDialog.sentForTest();
		assertEquals(1, requests.size());
		assertEquals(List.of("2002"), requests.get(0).getRecipients());
		JsonArray open = openMessages(friend);
		assertEquals(1, open.size());
		JsonObject asked = open.get(0).getAsJsonObject();
		assertEquals(2, asked.get("type").getAsInt());
		assertEquals(UserManager.get().getUserId(), asked.get("from_user_id").getAsLong());
		assertEquals(1001, asked.getAsJsonObject("append_data").get("request_id").getAsLong());

		// Closing brings the clear dialog back, the friend's row now marked as asked.
		play.tap("OK");
		play.await(() -> play.canTap("Next") && play.shows("facebook_icon2"));
		assertFalse(play.shows("facebook_icon1"));

		// Sharing posts the clear with the player's invite link, and the dialog comes back.
		play.tap("Share");
		play.await(() -> !ShareDialog.postedForTest().isEmpty() && play.canTap("Next"));
		ShareLinkContent post = ShareDialog.postedForTest().get(0);
		assertEquals("I cleared level 1 in PANELS!", post.getContentDescription());
		assertEquals(FriendManager.get().getIncentiveUrl(), post.getContentUrl().toString());

		play.tap("Next");
		play.await(() -> device.screen() instanceof WorldMapScreen);
	}

	@Test
	public void withTwitterLinkedAMutualFollowerWhoPlaysShowsInTheStagesRankingAndAFollowerAloneDoesNot() throws Exception {
		TwitterStandIn twitter = TwitterStandIn.instance();
		TwitterStandIn.Account taro = twitter.addAccount("Taro", "taro");
		TwitterStandIn.Account hanako = twitter.addAccount("Hanako", "hanako");
		TwitterStandIn.Account fan = twitter.addAccount("Fan", "fan");
		twitter.follow(taro, hanako);
		twitter.follow(hanako, taro);
		twitter.follow(fan, taro);
		twitter.setDeviceAccount(taro);
		GameServerStandIn server = GameServerStandIn.instance();
		for (TwitterStandIn.Account account : new TwitterStandIn.Account[]{hanako, fan}) {
			GameServerStandIn.User player = server.addUser(account.screenName + "-device");
			player.twitterId = account.id;
			player.twitterName = account.name;
			player.score(1).score = account == hanako ? 90000 : 80000;
		}
		StagePlay play = new StagePlay(Start.toTitle());
		linkTwitter(play);
		play.tap("Play");
		// The map has fetched the friends that the stage's ranking lists.
		play.await(() -> play.device.screen() instanceof WorldMapScreen && !FriendManager.get().getPlayingFriends().isEmpty());
		play.stageDialog(1);
		play.await(() -> play.shows("Hanako") && play.shows("90,000"));
		assertFalse(play.shows("Fan") || play.shows("80,000"));
	}

	@Test
	public void withTwitterLinkedTheClearsTweetReachesTheTimeline() throws Exception {
		TwitterStandIn twitter = TwitterStandIn.instance();
		TwitterStandIn.Account taro = twitter.addAccount("Taro", "taro");
		twitter.setDeviceAccount(taro);
		StagePlay play = new StagePlay(Start.toTitle());
		Device device = play.device;
		linkTwitter(play);
		clearFirstStage(play);

		// Tweet: the text to post comes up, posting it puts it on the account's timeline, and the clear dialog takes taps again.
		play.tap("Tweet");
		play.await(() -> !device.dialogs().isEmpty());
		assertEquals("I cleared level 1 in PANELS!", ((EditText) device.dialogs().get(0).dialog().findViewById(R.id.editText)).getText().toString());
		device.dialog("OK");
		play.await(() -> !twitter.timeline(taro).isEmpty() && play.canTap("Next"));
		assertEquals(List.of("I cleared level 1 in PANELS!"), twitter.timeline(taro));
	}

	@Test
	public void leftWithoutSigningInTheTwitterLinkFromTheClearsRankingGivesBackTheClearDialog() throws Exception {
		StagePlay play = new StagePlay(Start.toTitle());
		Device device = play.device;
		clearFirstStage(play);
		play.tap("Link SNS");
		play.tap("Twitter");
		play.await(() -> device.browserPage() != null);

		// The user comes back without signing in: the link fails, and the clear dialog comes back.
		device.back();
		play.tap("Next");
		play.await(() -> device.screen() instanceof WorldMapScreen);
		assertFalse(FriendManager.get().isTwitterLogined());
	}

	@Test
	public void withoutFacebookARankingFriendIsAskedThroughTheServerAloneAndAFailedTweetLeavesTheDialog() throws Exception {
		// Ranking friends show beside a Twitter link and may be asked for lives; another player, ahead on stage 1, is one.
		GameServerStandIn server = GameServerStandIn.instance();
		server.setSetting("ranking_friends_show_with_sns", 1);
		server.setSetting("ranking_friends_scrounge_for_gate_enable", 1);
		GameServerStandIn.User rival = server.addUser("rival-device");
		rival.name = "Rival";
		rival.useRanking = true;
		rival.score(1).score = 90000;
		// A Twitter sign-in saved by an earlier start, whose token Twitter no longer knows.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.veldevo.panels.twitter", Context.MODE_PRIVATE).edit()
				.putString("AccessToken", "token").putString("AccessTokenSecret", "secret").commit();
		StagePlay play = new StagePlay(Start.toTitle());
		Device device = play.device;
		clearFirstStage(play);
		play.await(() -> play.shows("Rival") && play.shows("90,000"));
		assertFalse(FriendManager.get().isFacebookLogined());

		// With the server down the request fails: no "sent" dialog, the clear dialog comes back (its
		// rows built anew, the ranking at the player's rank) with the rival still to ask. (The client's
		// idle connection closes after its 5 s keep-alive.)
		play.tap("Top");
		play.await(() -> play.canTap("facebook_icon1"));
		Object row = play.device.reachable("facebook_icon1").actor();
		server.stop();
		Thread.sleep(5100);
		play.tap("facebook_icon1");
		play.await(() -> play.shows("Send a life to Rival?") || play.canTap("Top") && device.actors().stream().noneMatch(shown -> shown.actor() == row));
		assertFalse(play.shows("Send a life to Rival?"));
		server.start();

		// Asking the rival from their row (Top scrolls to it): no Facebook request, only the server's message, with no request id.
		play.tap("Top");
		play.tap("facebook_icon1");
		play.await(() -> play.shows("Send a life to Rival?"));
		assertTrue(GameRequestDialog.sentForTest().isEmpty());
		JsonArray open = openMessages(rival);
		assertEquals(1, open.size());
		assertEquals(2, open.get(0).getAsJsonObject().get("type").getAsInt());
		assertEquals(0, open.get(0).getAsJsonObject().getAsJsonObject("append_data").get("request_id").getAsLong());
		play.tap("OK");

		// Tweet: the text to post comes up; Twitter turns the post away, and the clear dialog takes taps again.
		play.tap("Tweet");
		play.await(() -> !device.dialogs().isEmpty());
		Device.Open tweet = device.dialogs().get(0);
		assertEquals("Twitter", tweet.title());
		assertEquals("I cleared level 1 in PANELS!", ((EditText) tweet.dialog().findViewById(R.id.editText)).getText().toString());
		device.dialog("OK");
		play.await(() -> play.canTap("Next"));
		play.tap("Next");
		play.await(() -> device.screen() instanceof WorldMapScreen);
	}
}
