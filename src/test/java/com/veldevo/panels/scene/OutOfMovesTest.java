package com.veldevo.panels.scene;

import static com.veldevo.panels.scene.StagePlay.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.net.entity.RouletteData;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.user.UserItem;
import com.veldevo.panels.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.GameServerStandIn;

/** A stage's moves running out (the continue offer, giving up, the failed stage) and the roulette for a rewarded video, from the start. */
@RunWith(DeviceTestRunner.class)
public class OutOfMovesTest {

	@Before
	public void resetServer() throws Exception {
		GameServerStandIn.instance().reset();
	}

	/** Two unfolded panels of one colour side by side: a move that clears nothing (any short path if none is left). */
	static int[] waste(StagePlay play) {
		PanelMap map = play.board();
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				for (int[] n : new int[][]{{x + 1, y}, {x, y + 1}}) {
					if (n[0] < map.getWidth() && n[1] < map.getHeight() && plain(map, x, y) && plain(map, n[0], n[1])
							&& map.getPanelColor(1, x, y) == map.getPanelColor(1, n[0], n[1])) return new int[]{x, y, n[0], n[1]};
				}
			}
		}
		return play.longestPath(2);
	}

	private static boolean plain(PanelMap map, int x, int y) {
		return map.is(1, x, y, PanelType.PANEL) && map.getPanelFoldCount(1, x, y) == 1 && map.getSpecialEffect(1, x, y) == null;
	}

	/** Spends the moves left without reaching the goal, until the continue offer takes a tap. */
	static void runOutOfMoves(StagePlay play) {
		while (play.scene().getClass() == ScnGamePlay.class) play.move(waste(play));
		play.await(() -> play.canTap("Give up"));
	}

	/** The roulette's state (it draws its wheel and prompt itself, outside the stage's actors). */
	static String spinState(StagePlay play) {
		return play.scene() instanceof ScnRoulette ? String.valueOf((Object) StagePlay.field(play.scene(), "state")) : "";
	}

	@Test
	public void outOfMovesAContinueBoughtWithGpGivesFiveMoreThenGivingUpFailsTheStageAndRetryTakesALife() throws Exception {
		StagePlay play = StagePlay.toStage(1);
		play.tutorial();
		runOutOfMoves(play);
		assertTrue(play.shows("Keep playing with extra moves."));
		assertEquals(300, me().gp);
		assertEquals(4, me().lives);

		// The first continue costs 60 GP on the server and gives the continue bonus's five moves.
		play.tap("Continue");
		play.awaitPlay();
		play.await(() -> !play.shows("Give up"));
		assertEquals(240, me().gp);
		assertEquals(5, play.shownNumber("moves_"));
		assertEquals(240, UserManager.get().getUserInfo().getGp());

		// Out again: giving up this time tells the server of the failure and shows the failed stage.
		runOutOfMoves(play);
		play.tap("Give up");
		play.await(() -> play.canTap("Retry"));
		assertTrue(play.shows("Stage failed"));
		assertEquals(1, GameServerStandIn.instance().received("FailedStage").size());
		String failed = GameServerStandIn.instance().received("FailedStage").get(0);
		// 20 moves and the continue's 5 used, none left.
		assertTrue(failed, failed.contains("\"cleared\":false") && failed.contains("\"clearMoves\":25,") && failed.contains("\"leftMoves\":0,"));
		assertEquals(240, me().gp);
		assertEquals(0, me().score(1).clear_num);
		assertEquals(4, me().lives);

		// Retry: the stage's dialog, and its Play starts the stage afresh with another life.
		play.tap("Retry");
		play.await(() -> play.canTap("Play"));
		play.tap("Play");
		play.await(() -> play.scene() instanceof ScnGameStart);
		play.awaitPlay();
		assertEquals(20, play.shownNumber("moves_"));
		assertEquals(3, me().lives);
	}

	@Test
	public void tooLittleGpForTheContinueOpensTheGpShopAndAfterGivingUpTheFailedStageLeadsToTheMap() throws Exception {
		Device device = Start.toTitle();
		me().gp = 50;
		device.until(() -> device.canTap("Play"), StagePlay.FRAMES);
		device.tap("Play");
		StagePlay play = new StagePlay(device);
		play.mapToStage(1);
		play.tutorial();
		runOutOfMoves(play);

		// The continue costs 60 GP: the GP shop opens instead, and closing it offers the continue again.
		play.tap("Continue");
		play.await(() -> play.shows("$0.99"));
		play.tap("close_button");
		play.await(() -> play.canTap("Give up"));
		assertEquals(50, me().gp);
		assertTrue(GameServerStandIn.instance().received("BuyItem").isEmpty());

		play.tap("Give up");
		play.await(() -> play.canTap("Retry"));
		play.tap("close_button");
		play.await(() -> device.screen() instanceof WorldMapScreen);
		assertEquals(4, me().lives);
		assertEquals(1, GameServerStandIn.instance().received("FailedStage").size());
		assertTrue(GameServerStandIn.instance().received("FailedStage").get(0).contains("\"clearMoves\":20,"));
	}

	@Test
	public void theVideoButtonSpinsTheWorldsRouletteOnlyForAWatchedVideoAndTheServerGivesThePrize() throws Exception {
		StagePlay play = StagePlay.toStage(1);
		Device device = play.device;
		play.tutorial();

		// No video to watch (the ad fails to load): play goes on without a spin, and the one spin the
		// world allows a stage is used up.
		play.tap("video_playback_button");
		play.await(() -> play.shows("video_playback_button_gray"));
		play.awaitPlay();
		play.tap("video_playback_button_gray");
		device.frames(30);
		assertEquals(ScnGamePlay.class, play.scene().getClass());
		assertTrue(GameServerStandIn.instance().received("RouletteRun").isEmpty());

		// The next play of the stage offers it again; a watched video spins it through the server.
		play.tap("setting_button");
		play.tap("Back to map");
		play.mapToStage(1);
		play.tutorial();
		int gp = me().gp;
		RewardedAd.setRewardForTest(true);
		play.tap("video_playback_button");
		play.await(() -> spinState(play).equals("WAIT"));
		RouletteData wheel = StagePlay.field(play.scene(), "rouletteResult");
		assertEquals(1, GameServerStandIn.instance().received("RouletteRun").size());
		assertTrue(GameServerStandIn.instance().received("RouletteRun").get(0).matches(".*\"world_id\":1,\"roulette_type\":2.*"));
		int prize = wheel.getItemId(wheel.getResult()), num = wheel.getItemNum(wheel.getResult());
		if (prize == 11) {
			assertEquals(gp + num, me().gp);
			assertEquals(gp + num, UserManager.get().getUserInfo().getGp());
		} else {
			assertEquals(num, (int) me().items.get(prize));
			int held = 0;
			for (UserItem item : UserManager.get().getUserInfo().getItems()) if (item.getItem_id() == prize) held = item.getNum();
			assertEquals(num, held);
		}
		device.tap(360, 640);
		assertEquals("RUN", spinState(play));
		play.awaitPlay();
		assertTrue(play.shows("video_playback_button_gray"));
	}
}
