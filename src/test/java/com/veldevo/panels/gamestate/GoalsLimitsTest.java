/*
 * Plays two shipped stages through StageBoard and checks that each ends by its goal or by its
 * limit: stage id 3 runs a clock and has a score goal, and stage id 5 counts moves and needs two
 * colours cleared. Each move paints a chain of one colour and drags along it. The test then waits
 * for ScnStageClear or ScnGameOver, or settles back to play. Limits are brought near their end by
 * setting the clock or the move count directly.
 */
package com.veldevo.panels.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.PanelsClearComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.gamestate.component.TimeLeftComponent;
import com.veldevo.panels.scene.ScnGameOver;
import com.veldevo.panels.scene.ScnStageClear;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The shipped stages' goals clear them and their limits end them. */
@RunWith(DeviceTestRunner.class)
public class GoalsLimitsTest {

	/** Twelve cells from (0,0) along the bottom row and back along the next one. */
	private static final int[] SNAKE = {0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 6, 1, 5, 1, 4, 1, 3, 1, 2, 1};

	@Test
	public void stageOneThreeClearsOnItsScoreGoalWhileTheClockRuns() {
		StageBoard play = StageBoard.open(3);
		TimeLeftComponent clock = play.part(TimeLeftComponent.class);
		float started = clock.getTime();
		play.device.frames(10);
		// The clock counts up from its start, so ten frames must raise it.
		assertTrue(clock.getTime() > started);

		play.paint(0, SNAKE);
		play.drag(SNAKE);
		play.until(ScnStageClear.class);
		// Twelve folds: 1200, plus 0.6 and five times 0.3 of it, past the goal of 3000.
		assertEquals(3720, play.part(ScoreComponent.class).getScore());
		assertTrue(play.state().isStageCleared());
	}

	@Test
	public void stageOneThreeEndsWhenItsMinuteIsUp() {
		StageBoard play = StageBoard.open(3);
		TimeLeftComponent clock = play.part(TimeLeftComponent.class);
		// Half a second short of the limit, so the game-over scene comes within a few frames.
		clock.setTime(clock.getLimit().getTimeLimit() - 0.5f);
		play.until(ScnGameOver.class);
		assertFalse(play.state().isStageCleared());
	}

	@Test
	public void stageTwoOneClearsOnlyWhenBothColoursAreCleared() {
		StageBoard play = StageBoard.open(5);
		int[] cleared = play.part(PanelsClearComponent.class).getClearedPanels();

		play.paint(0, SNAKE);
		play.drag(SNAKE);
		// Only one colour is done, so play comes back instead of clearing.
		play.settle();
		assertEquals(12, cleared[0]);
		assertFalse(play.state().isStageCleared());

		play.paint(1, SNAKE);
		play.drag(SNAKE);
		play.until(ScnStageClear.class);
		assertEquals(12, cleared[1]);
	}

	@Test
	public void stageTwoOneEndsWithItsTwentyFifthMove() {
		StageBoard play = StageBoard.open(5);
		MovesNumComponent moves = play.part(MovesNumComponent.class);
		// With 23 used, this move makes 24 of 25 and leaves 1, and the next makes 25 and ends the
		// stage.
		moves.setMovesNum(23);

		// A two-panel path clears nothing but still counts as a move.
		play.paint(0, 0, 0, 1, 0);
		play.drag(0, 0, 1, 0);
		play.settle();
		assertEquals(1, moves.getMovesLeft());

		play.paint(0, 0, 0, 1, 0);
		play.drag(0, 0, 1, 0);
		play.until(ScnGameOver.class);
		assertEquals(0, moves.getMovesLeft());
		assertFalse(play.state().isStageCleared());
	}
}
