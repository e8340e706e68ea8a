/*
 * Each test opens a shipped stage through StageBoard and makes moves by painting a path and
 * dragging along it. It then settles the board or runs it until a given scene, and reads the
 * PanelMap and the stage's components. Targets are read on layer 0 and every other gimmick on
 * layer 1; row 7 is treated as the row where new pieces enter.
 */
package com.veldevo.panels.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.gamestate.component.SuggestionsComponent;
import com.veldevo.panels.gamestate.component.TargetItemsComponent;
import com.veldevo.panels.scene.ScnGameTedumari;
import com.veldevo.panels.scene.ScnRefillPieces;
import com.veldevo.panels.scene.ScnShuffle;
import com.veldevo.panels.scene.ScnSpecialPanelsEffects;
import com.veldevo.panels.scene.ScnStageClear;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Each gimmick of the shipped stages, played through its stage. */
@RunWith(DeviceTestRunner.class)
public class GimmicksTest {

	/**
	 * Counts the cells of one layer that hold the given type, bounded by the map's own width and
	 * height so it fits any stage size.
	 */
	private static int count(PanelMap map, int layer, PanelType type) {
		int n = 0;
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				if (map.is(layer, x, y, type)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void targetsBurnWithThePanelsClearedOverThemAndTheLastOneClearsTheStage() {
		StageBoard play = StageBoard.open(2);
		PanelMap map = play.map();

		// Each paint prepares the same cells the following drag traces, so that the path is a move
		// the stage accepts.
		play.paint(0, 1, 0, 1, 1, 1, 2);
		play.drag(1, 0, 1, 1, 1, 2);
		play.settle();
		assertFalse(map.is(0, 1, 1, PanelType.TARGET));
		assertFalse(map.is(0, 1, 2, PanelType.TARGET));
		// Four targets are left for the two later drags, and the score works out as 3 × 100 + 2 ×
		// 500 = 1300.
		assertEquals(4, count(map, 0, PanelType.TARGET));
		// Three folds, and 500 for each target under the path.
		assertEquals(1300, play.part(ScoreComponent.class).getScore());

		play.paint(0, 3, 0, 3, 1, 3, 2);
		play.drag(3, 0, 3, 1, 3, 2);
		play.settle();
		play.paint(0, 5, 0, 5, 1, 5, 2);
		play.drag(5, 0, 5, 1, 5, 2);
		play.until(ScnStageClear.class);
		assertEquals(0, count(map, 0, PanelType.TARGET));
	}

	@Test
	public void aFruitFallsWithThePanelsUnderItAndCountsOnlyAtTheBottom() {
		StageBoard play = StageBoard.open(4);
		PanelMap map = play.map();
		// The array is fetched once and read after later moves, so the test relies on the
		// component updating it in place; only slot 0 is read.
		int[] cleared = play.part(TargetItemsComponent.class).getFruitsCleared();

		play.paint(0, 1, 3, 1, 4, 1, 5);
		play.drag(1, 3, 1, 4, 1, 5);
		play.settle();
		// After this clear the fruit sits at (1,4), still above the bottom, so the count stays 0.
		assertTrue(map.is(1, 1, 4, PanelType.FRUIT));
		assertEquals(0, cleared[0]);

		play.paint(0, 1, 0, 1, 1, 1, 2, 1, 3);
		play.drag(1, 0, 1, 1, 1, 2, 1, 3);
		play.settle();
		// Clearing rows 0 to 3 of column 1 lets the fruit reach the bottom, where it counts, and
		// one fruit is still left on the board.
		assertEquals(1, cleared[0]);
		assertEquals(1, count(map, 1, PanelType.FRUIT));
	}

	@Test
	public void metalBreaksBesideAClearSilverSpreadsAfterAMoveThatBreaksNoneGoldWithTimeAndABoardWithNoMoveIsShuffled() {
		StageBoard play = StageBoard.open(6);
		PanelMap map = play.map();

		// Row 3 from the left: silver above both ends, the cover right of the last cell.
		play.paint(0, 0, 3, 1, 3, 2, 3);
		play.drag(0, 3, 1, 3, 2, 3);
		play.settle();
		assertEquals(2, count(map, 1, PanelType.SILVER));
		// The score works out as 3 × 100 + 2 × 300 + 200 = 1100.
		assertEquals(0, count(map, 1, PanelType.METAL_COVER));
		// Three folds, 300 for each silver and 200 for the cover.
		assertEquals(1100, play.part(ScoreComponent.class).getScore());

		play.paint(0, 0, 0, 1, 0, 2, 0);
		play.drag(0, 0, 1, 0, 2, 0);
		play.settle();
		// This row-0 move breaks no silver, so the silver spreads from two to three.
		assertEquals(3, count(map, 1, PanelType.SILVER));

		// No two neighbours alike: when the gold spreads on its five-second timer, the board has
		// no move left, and it is shuffled (a move comes back, and none is counted).
		play.paint(0);
		// Recolours row 7 as (x + 2) % 4: x = 0 to 4 give 2, 3, 0, 1, 2, so cells side by side
		// differ by one modulo 4 and never match.
		for (int x = 0; x < map.getWidth(); x++) {
			if (map.is(1, x, 7, PanelType.PANEL)) {
				map.setNewPanel(1, x, 7, (x + 2) % 4, PanelType.PANEL, 1, 1, null);
			}
		}
		int gold = count(map, 1, PanelType.GOLD);
		play.until(ScnGameTedumari.class);
		assertEquals(gold + 1, count(map, 1, PanelType.GOLD));
		play.settle();
		assertFalse(play.part(SuggestionsComponent.class).isTedumari());
		assertEquals(2, play.part(MovesNumComponent.class).getMovesNum());
	}

	@Test
	public void icebergsFreezeANeighbourEveryThreeMovesAndAClearBesideTheIceThawsIt() {
		StageBoard play = StageBoard.open(7);
		PanelMap map = play.map();

		// No grille is on layer 1 before any of the three moves, so the freezing fires on the
		// third move only, and it then shows six.
		for (int move = 0; move < 3; move++) {
			assertEquals(0, count(map, 1, PanelType.GRILLE));
			play.paint(0, 3, 0, 3, 1);
			play.drag(3, 0, 3, 1);
			play.settle();
		}
		assertEquals(6, count(map, 1, PanelType.GRILLE));

		int x = 1;
		int y = 2;
		// Walks up column 1 from row 2 to the first frozen cell; the clear below then runs right
		// beside it along that row.
		while (y < map.getHeight() && !map.is(1, x, y, PanelType.GRILLE)) {
			y++;
		}
		// The colour of the panel held under the ice, which must come back once the ice thaws.
		int frozen = map.getPanels()[1][x][y].getChild().getColor();
		play.paint(0, 2, y, 3, y, 4, y);
		play.drag(2, y, 3, y, 4, y);
		play.settle();
		assertEquals(PanelType.PANEL, map.getPanelType(1, x, y));
		assertEquals(frozen, map.getPanelColor(1, x, y));
	}

	@Test
	public void aSnowmanBrokenBesideAClearFreezesThePanelsAroundIt() {
		StageBoard play = StageBoard.open(7);
		PanelMap map = play.map();

		play.paint(0, 1, 5, 2, 5, 3, 5);
		play.drag(1, 5, 2, 5, 3, 5);
		play.settle();
		assertEquals(0, count(map, 1, PanelType.SNOWMAN));
		// The five panels left around it, above and beside; the path's cells were empty.
		assertEquals(5, count(map, 1, PanelType.GRILLE));
		for (int x = 1; x <= 3; x++) {
			assertTrue(map.is(1, x, 7, PanelType.GRILLE));
		}
		assertEquals(600, play.part(ScoreComponent.class).getScore());
	}

	@Test
	public void aTornadoCountsDownAMoveAtATimeAndShufflesTheBoardWhenItGoes() {
		StageBoard play = StageBoard.open(3);
		PanelMap map = play.map();

		// The countdown reads 4, 3, 2, 1, 0 before moves 0 to 4. The fifth move is not settled
		// because the board goes on into the shuffle that the next line waits for.
		for (int move = 0; move < 5; move++) {
			assertEquals(4 - move, map.getTornadoTimeCount(1, 3, 6));
			play.paint(0, 0, 0, 1, 0);
			play.drag(0, 0, 1, 0);
			if (move < 4) {
				play.settle();
			}
		}
		play.until(ScnShuffle.class);
		// It left the board; the refill before the shuffle brought a new one in at the top.
		assertFalse(map.is(1, 3, 6, PanelType.TORNADO));
		assertEquals(1, count(map, 1, PanelType.TORNADO));
		int x = 0;
		// Finds the newcomer in row 7; its countdown starts again at 4, like the first tornado's
		// before any move.
		while (x < map.getWidth() && !map.is(1, x, 7, PanelType.TORNADO)) {
			x++;
		}
		assertEquals(4, map.getTornadoTimeCount(1, x, 7));
	}

	@Test
	public void aRockBallTakesTwoClearsBesideItAndAnotherComesThreeMovesLater() {
		StageBoard play = StageBoard.open(4);
		PanelMap map = play.map();

		play.paint(0, 4, 4, 4, 5, 4, 6);
		play.drag(4, 4, 4, 5, 4, 6);
		play.settle();
		assertEquals(1, map.getPanelHp(1, 3, 5));

		play.paint(0, 4, 4, 4, 5, 4, 6);
		play.drag(4, 4, 4, 5, 4, 6);
		play.settle();
		assertEquals(0, count(map, 1, PanelType.ROCKBALL));

		play.paint(0, 0, 0, 1, 0);
		play.drag(0, 0, 1, 0);
		play.settle();
		// None after the first row-0 move and one after the second pins when the new rock ball
		// arrives.
		assertEquals(0, count(map, 1, PanelType.ROCKBALL));
		play.paint(0, 0, 0, 1, 0);
		play.drag(0, 0, 1, 0);
		play.settle();
		assertEquals(1, count(map, 1, PanelType.ROCKBALL));
	}

	@Test
	public void aBlackholeSwallowsOneNeighbourAfterEachMove() {
		StageBoard play = StageBoard.open(8);
		PanelMap map = play.map();

		play.paint(0, 0, 0, 1, 0);
		play.drag(0, 0, 1, 0);
		play.until(ScnSpecialPanelsEffects.class);
		// Stops at the refill scene rather than settling, so the swallowed cell is read as that
		// scene begins and still shows as empty.
		play.until(ScnRefillPieces.class);
		int empty = 0;
		// The four cells beside the black hole at (3,6); exactly one of them must be empty.
		for (int[] cell : new int[][] {{2, 6}, {4, 6}, {3, 5}, {3, 7}}) {
			if (!map.panelExists(1, cell[0], cell[1])) {
				empty++;
			}
		}
		assertEquals(1, empty);
		assertTrue(map.is(1, 3, 6, PanelType.BLACKHOLE));
	}
}
