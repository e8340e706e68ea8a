package com.veldevo.panels.scene;

import static com.veldevo.panels.scene.StagePlay.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.screen.WorldMapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The jobs of a stage from the start: what a user sees on the board and in its dialogs, and what the server keeps. */
@RunWith(DeviceTestRunner.class)
public class GameScreenJobsTest {

	@Test
	public void theFirstStageTeachesAFoldThenLongFoldsClearItAndTheMapOpensTheNextStage() throws Exception {
		StagePlay play = StagePlay.toStage(1);
		Device device = play.device;
		assertEquals(4, me().lives);

		// The tutorial's fold takes a move; the header counts it down from the level's 20.
		play.tutorial();
		assertEquals(19, play.shownNumber("moves_"));
		int score = play.part(ScoreComponent.class).getScore();
		assertTrue(score > 0);

		// Folds clear their panels: the score grows and the board fills up again after each.
		while (play.scene().getClass() == ScnGamePlay.class) {
			int moves = play.shownNumber("moves_");
			play.move(play.longestPath(5));
			assertTrue(play.part(ScoreComponent.class).getScore() >= score);
			score = play.part(ScoreComponent.class).getScore();
			if (play.scene().getClass() == ScnGamePlay.class) {
				assertEquals(moves - 1, play.shownNumber("moves_"));
				PanelMap board = play.board();
				for (int x = 0; x < board.getWidth(); x++) for (int y = 0; y < board.getHeight(); y++) assertTrue(board.panelExists(1, x, y));
			}
		}

		assertTrue(score >= 1500);
		// The goal reached, the moves left become a last bonus, then the results go to the server.
		play.await(() -> play.scene() instanceof ScnLastBonus);
		play.await(() -> play.canTap("Next"));
		int total = play.part(ScoreComponent.class).getScore();
		assertTrue(total > score);
		assertEquals(total, play.shownNumber("score_"));
		assertEquals(total, me().score(1).score);
		assertEquals(3, me().score(1).medal_num);
		assertEquals(1, me().score(1).clear_num);
		assertEquals(1, me().clearLevel);
		assertEquals(5, me().lives);

		// Next: on the map the second stage opens with its release animation, then offers itself.
		play.tap("Next");
		play.await(() -> device.screen() instanceof WorldMapScreen);
		play.await(() -> play.shows("mapanime_star"));
		play.await(() -> play.shows("Level   2"));
	}

	@Test
	public void thePauseMenuLeavesFreelyBeforeAMoveThenRetriesWithALifeAndQuitsAtTheCostOfOne() throws Exception {
		StagePlay play = StagePlay.toStage(1);
		Device device = play.device;
		play.tutorial();

		// No move of one's own yet: back to the map at once, and the server gives the life back.
		play.tap("setting_button");
		assertTrue(device.report(), play.shows("Music") && !play.shows("Retry"));
		play.tap("Back to map");
		play.await(() -> device.screen() instanceof WorldMapScreen);
		assertEquals(5, me().lives);

		play.mapToStage(1);
		play.tutorial();
		play.move(play.longestPath(2));
		assertEquals(18, play.shownNumber("moves_"));

		// Retry: the stage's dialog again, and its Play starts the stage afresh (the tutorial too) with another life.
		play.tap("setting_button");
		play.tap("Retry");
		play.await(() -> play.canTap("Play"));
		assertEquals(4, me().lives);
		play.tap("Play");
		play.await(() -> play.scene() instanceof ScnGameStart);
		play.awaitPlay();
		assertEquals(20, play.shownNumber("moves_"));
		assertEquals(3, me().lives);
		assertEquals(3, me().score(1).play_num);
		play.tutorial();

		// After a move, leaving asks first; keeping on plays on, quitting leaves and the life is spent.
		play.move(play.longestPath(2));
		play.tap("setting_button");
		play.tap("Back to map");
		play.tap("Keep playing");
		play.await(() -> !play.shows("You will lose a life."));
		// That tap, over the board, left no path behind: the header's settings takes the next tap.
		play.tap("setting_button");
		play.tap("Back to map");
		play.tap("Keep playing");
		play.await(() -> !play.shows("You will lose a life."));
		play.move(play.longestPath(2));
		assertEquals(17, play.shownNumber("moves_"));
		play.tap("setting_button");
		play.tap("Back to map");
		assertTrue(play.shows("You will lose a life."));
		play.tap("Quit");
		play.await(() -> device.screen() instanceof WorldMapScreen);
		assertEquals(3, me().lives);
	}

	@Test
	public void theBackKeyClosesThePauseMenuAndPlayGoesOn() throws Exception {
		StagePlay play = StagePlay.toStage(1);
		play.tutorial();
		play.tap("setting_button");
		assertTrue(play.device.report(), play.shows("Music"));
		play.device.back();
		play.await(() -> !play.shows("Music"));
		play.move(play.longestPath(2));
		assertEquals(18, play.shownNumber("moves_"));
	}
}
