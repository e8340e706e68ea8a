package com.veldevo.panels.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.PanelsClearComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.scene.ScnClearDelayed;
import com.veldevo.panels.scene.ScnRefillPieces;
import com.veldevo.panels.tutorial.TutorialCommandType;
import com.veldevo.panels.tutorial.TutorialManager;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Paths drawn on shipped stages (2-1: clear 12 panels of two colours within 25 moves): which
 * cells a path takes, folding, unfolding, clearing, scoring and the special panels long folds
 * leave.
 */
@RunWith(DeviceTestRunner.class)
public class PathFoldTest {

	@Test
	public void aPathTakesOnlySameColourNeighboursFoldsAndClearsFromThreeFolds() {
		StageBoard play = StageBoard.open(5);
		PanelMap map = play.map();
		MovesNumComponent moves = play.part(MovesNumComponent.class);
		ScoreComponent score = play.part(ScoreComponent.class);

		// A path that isn't allowed: onto a panel of another colour, then diagonally onto one of
		// the same colour. The path keeps its first panel only, and lifting the finger changes
		// nothing.
		play.paint(0, 0, 0, 1, 1);
		play.drag(0, 0, 1, 0, 1, 1);
		play.settle();
		assertEquals(0, map.getPanelColor(1, 0, 0));
		assertEquals(1, map.getPanelColor(1, 1, 0));
		assertEquals(0, map.getPanelColor(1, 1, 1));
		assertEquals(1, map.getPanelFoldCount(1, 1, 1));
		assertEquals(0, moves.getMovesNum());

		// Three in a row, drawn to the end and back one cell: the last fold is undone, so the
		// middle panel holds two folds, the third is back as it was, and two folds are a move but
		// clear nothing.
		play.paint(0, 0, 0, 1, 0, 2, 0);
		play.drag(0, 0, 1, 0, 2, 0, 1, 0);
		play.settle();
		assertEquals(2, map.getPanelFoldCount(1, 1, 0));
		assertEquals(0, map.getPanelColor(1, 1, 0));
		assertEquals(1, map.getPanelFoldCount(1, 2, 0));
		assertEquals(0, map.getPanelColor(1, 2, 0));
		assertTrue(map.panelExists(1, 0, 0));
		assertEquals(1, moves.getMovesNum());
		assertEquals(0, score.getScore());

		// Folding the stack of two onto the third makes three folds: the path clears, scoring
		// 100 a fold, and the panels count for the colour's clear goal.
		play.drag(1, 0, 2, 0);
		play.until(ScnRefillPieces.class);
		assertFalse(map.panelExists(1, 1, 0));
		assertFalse(map.panelExists(1, 2, 0));
		play.settle();
		assertEquals(2, moves.getMovesNum());
		assertEquals(300, score.getScore());
		assertEquals(3, play.part(PanelsClearComponent.class).getClearedPanels()[0]);
		assertTrue(map.panelExists(1, 1, 0));
		assertTrue(map.panelExists(1, 2, 0));

		// A finger that skips a panel takes the panels of the colour between.
		play.paint(1, 0, 3, 1, 3, 2, 3);
		play.drag(0, 3, 2, 3);
		play.until(ScnRefillPieces.class);
		assertFalse(map.panelExists(1, 1, 3));
		play.settle();
		assertEquals(600, score.getScore());
	}

	@Test
	public void longFoldsLeaveSpecialPanelsThatClearAlongTheirDirection() {
		StageBoard play = StageBoard.open(5);
		PanelMap map = play.map();
		ScoreComponent score = play.part(ScoreComponent.class);

		// Five folds rightwards: 500 plus a fifth, and a panel of the path's colour at the last
		// cell that clears to the right.
		play.paint(2, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0);
		play.drag(0, 0, 1, 0, 2, 0, 3, 0, 4, 0);
		play.settle();
		assertEquals(600, score.getScore());
		SpecialEffect dir = map.getSpecialEffect(1, 4, 0);
		assertEquals(SpecialEffect.EffectType.CLEAR_DIR, dir.getType());
		assertEquals(0, dir.getDirection());
		assertEquals(2, map.getPanelColor(1, 4, 0));

		// A special folded only twice is folded back, and that is no move.
		int moves = play.part(MovesNumComponent.class).getMovesNum();
		play.paint(2, 4, 1);
		play.drag(4, 1, 4, 0);
		play.settle();
		assertEquals(SpecialEffect.EffectType.CLEAR_DIR, map.getSpecialEffect(1, 4, 0).getType());
		assertEquals(1, map.getPanelFoldCount(1, 4, 0));
		assertEquals(2, map.getPanelColor(1, 4, 1));
		assertEquals(1, map.getPanelFoldCount(1, 4, 1));
		assertEquals(moves, play.part(MovesNumComponent.class).getMovesNum());

		// Folded into a path of three, it strikes the first panel to its right, and the blast
		// takes that panel's neighbours; nothing past them, nor to its left, goes.
		play.paint(2, 4, 2, 4, 1);
		play.drag(4, 2, 4, 1, 4, 0);
		play.until(ScnRefillPieces.class);
		for (int[] cell : new int[][] {{4, 0}, {4, 1}, {4, 2}, {5, 0}, {6, 0}, {5, 1}}) {
			assertFalse(cell[0] + "," + cell[1], map.panelExists(1, cell[0], cell[1]));
		}
		assertTrue(map.panelExists(1, 6, 1));
		assertTrue(map.panelExists(1, 3, 0));
		play.settle();

		// Seven folds upwards leave a line clearer standing upright where the path ended.
		play.paint(1, 6, 0, 6, 1, 6, 2, 6, 3, 6, 4, 6, 5, 6, 6);
		play.drag(6, 0, 6, 1, 6, 2, 6, 3, 6, 4, 6, 5, 6, 6);
		play.until(ScnRefillPieces.class);
		SpecialEffect line = map.getSpecialEffect(1, 6, 6);
		assertEquals(SpecialEffect.EffectType.CLEAR_LINE, line.getType());
		assertEquals(1, line.getDirection());
		play.settle();

		// Ten folds leave a panel that clears all around it.
		play.paint(3, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 4, 1, 3, 1, 2, 1, 1, 1, 0, 1);
		play.drag(0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 4, 1, 3, 1, 2, 1, 1, 1, 0, 1);
		play.until(ScnRefillPieces.class);
		assertEquals(SpecialEffect.EffectType.CLEAR_AROUND8, map.getSpecialEffect(1, 0, 1).getType());
	}

	@Test
	public void aPathAroundPanelsTurnsThemIntoBonusPanels() {
		StageBoard play = StageBoard.open(5);
		PanelMap map = play.map();

		// A ring of eight around (1,1), another colour: it becomes a chameleon boost.
		play.paint(0, 0, 0, 1, 0, 2, 0, 2, 1, 2, 2, 1, 2, 0, 2, 0, 1);
		play.drag(0, 0, 1, 0, 2, 0, 2, 1, 2, 2, 1, 2, 0, 2, 0, 1);
		play.until(ScnRefillPieces.class);
		assertEquals(PanelType.BOOST, map.getPanelType(1, 1, 1));
		assertEquals(BoostType.CHAMELEON, map.getSpecialEffect(1, 1, 1).getBoost());
		play.settle();
		// 800, plus 0.6 for seven folds and 0.3 for each one more.
		assertEquals(1520, play.part(ScoreComponent.class).getScore());

		// Both bonus panels fell a row. A special folded onto a boost clears with only two folds.
		assertEquals(BoostType.CHAMELEON, map.getSpecialEffect(1, 1, 0).getBoost());
		assertEquals(SpecialEffect.EffectType.CLEAR_LINE, map.getSpecialEffect(1, 0, 0).getType());
		play.drag(1, 0, 0, 0);
		play.until(ScnRefillPieces.class);
		assertFalse(map.panelExists(1, 1, 0));
		assertFalse(map.panelExists(1, 0, 0));
		// The chameleon took every panel of the path's colour with it.
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				assertFalse(map.is(1, x, y, PanelType.PANEL) && map.getPanelColor(1, x, y) == 0);
			}
		}
		play.settle();
		assertEquals(2, play.part(MovesNumComponent.class).getMovesNum());

		// A ring around a panel of the path's own colour: it clears all around it.
		play.paint(1, 4, 0, 5, 0, 6, 0, 6, 1, 6, 2, 5, 2, 4, 2, 4, 1, 5, 1);
		play.drag(4, 0, 5, 0, 6, 0, 6, 1, 6, 2, 5, 2, 4, 2, 4, 1);
		play.until(ScnRefillPieces.class);
		assertEquals(PanelType.PANEL, map.getPanelType(1, 5, 1));
		assertEquals(1, map.getPanelColor(1, 5, 1));
		assertEquals(SpecialEffect.EffectType.CLEAR_AROUND8, map.getSpecialEffect(1, 5, 1).getType());
	}

	@Test
	public void theFirstStagesTutorialFoldsBackAnyPathButTheOneItShows() {
		StageBoard play = StageBoard.open(1);
		PanelMap map = play.map();
		TutorialManager tutorial = play.state().getGameParts().getTutorialManager();
		assertTrue(play.device.until(() -> tutorial.getCurrentCommand().getCommandType() == TutorialCommandType.WAIT_TAP_SCREEN, 100));
		play.device.tap(360, 640);
		assertTrue(play.device.until(() -> tutorial.getCurrentCommand().getCommandType() == TutorialCommandType.WAIT_NEXT_PLAY, 100));

		// Two of the three lit panels: folded back, and no move is counted.
		play.drag(3, 0, 3, 1);
		play.settle();
		assertEquals(1, map.getPanelFoldCount(1, 3, 0));
		assertEquals(0, map.getPanelColor(1, 3, 0));
		assertEquals(1, map.getPanelFoldCount(1, 3, 1));
		assertEquals(0, map.getPanelColor(1, 3, 1));
		assertEquals(TutorialCommandType.WAIT_NEXT_PLAY, tutorial.getCurrentCommand().getCommandType());
		assertEquals(0, play.part(MovesNumComponent.class).getMovesNum());

		play.drag(3, 0, 3, 1, 3, 2);
		play.settle();
		assertEquals(300, play.part(ScoreComponent.class).getScore());
		assertEquals(1, play.part(MovesNumComponent.class).getMovesNum());
		assertEquals(TutorialCommandType.WAIT_TAP_SCREEN, tutorial.getCurrentCommand().getCommandType());
	}

	@Test
	public void boostsBroughtToTheStageFireWhenFoldedIntoAPath() {
		StageBoard play = StageBoard.open(5, BoostType.DYNAMITE, BoostType.CIRCULAR_SAW, BoostType.RAIN);
		PanelMap map = play.map();
		ScoreComponent score = play.part(ScoreComponent.class);

		// Each boost on the board, folded with the two panels beyond it (one caught in another's
		// blast fires there instead).
		int fired = 0;
		for (int[] path = pathFromBoost(map); path != null && fired < 3; path = pathFromBoost(map)) {
			boolean dynamite = false;
			for (int i = 0; i < path.length; i += 2) {
				if (map.is(1, path[i], path[i + 1], PanelType.PANEL)) {
					map.setNewPanel(1, path[i], path[i + 1], 0, PanelType.PANEL, 1, 1, null);
				} else {
					dynamite |= map.getSpecialEffect(1, path[i], path[i + 1]).getBoost() == BoostType.DYNAMITE;
				}
			}
			int before = score.getScore();
			play.drag(path);
			if (dynamite) {
				// The dynamite stays as a bomb that goes off again after the refill.
				play.until(ScnClearDelayed.class);
			}
			play.settle();
			// Three folds make 300; the boost cleared more.
			assertTrue(score.getScore() - before > 300);
			fired++;
		}
		assertTrue(fired > 0);
		// Used up, no boost comes back, and the bomb went off for good.
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				assertFalse(map.is(1, x, y, PanelType.BOOST));
				assertFalse(map.is(1, x, y, PanelType.PANEL) && map.getPanelColor(1, x, y) == -1);
			}
		}
	}

	/** A boost's cell and the two cells beyond it in the first direction with panels or boosts; null with no boost. */
	private static int[] pathFromBoost(PanelMap map) {
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				if (map.is(1, x, y, PanelType.BOOST)) {
					for (int[] d : new int[][] {{0, 1}, {0, -1}, {1, 0}, {-1, 0}}) {
						if (foldable(map, x + d[0], y + d[1]) && foldable(map, x + 2 * d[0], y + 2 * d[1])) {
							return new int[] {x, y, x + d[0], y + d[1], x + 2 * d[0], y + 2 * d[1]};
						}
					}
					throw new AssertionError("no room beside the boost at " + x + "," + y);
				}
			}
		}
		return null;
	}

	private static boolean foldable(PanelMap map, int x, int y) {
		return map.is(1, x, y, PanelType.BOOST) || map.is(1, x, y, PanelType.PANEL) && map.getSpecialEffect(1, x, y) == null;
	}
}
