package com.veldevo.panels.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.gamestate.component.TItemSelectComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import standin.server.GameServerStandIn;

/**
 * The header's items (Side change, Magic hand, Free change, Mulligan) in a stage played from the
 * start: what using one does to the board and the moves, what the server counts, and buying one when
 * none is left. The shipped stages stop at level 8 and the items open from level 7 to 28, so the
 * server's stage table gives stage 2 (20 moves) the level 28, as a later table would.
 */
@RunWith(DeviceTestRunner.class)
public class InGameItemsTest {
	static final int SIDE_CHANGE = 4, MAGIC_HAND = 5, FREE_CHANGE = 6, MULLIGAN = 12;

	@After
	public void resetServer() throws Exception {
		GameServerStandIn.instance().start();
		GameServerStandIn.instance().reset();
	}

	/** Stage 2 at level 28, open after stages 1 and 2 were cleared, with the user's items and GP set. */
	static StagePlay toLevel28(Consumer<GameServerStandIn.User> user) throws Exception {
		GameServerStandIn.instance().setStageLevel(2, 28);
		return StagePlay.toStage(2, me -> {
			for (int stage = 1; stage <= 2; stage++) {
				me.score(stage).score = 1000;
				me.score(stage).medal_num = 1;
				me.score(stage).clear_num = 1;
			}
			user.accept(me);
		});
	}

	static int held(int itemId) throws Exception {
		return StagePlay.me().items.getOrDefault(itemId, 0);
	}

	static int[][] colours(PanelMap map) {
		int[][] colours = new int[map.getWidth()][map.getHeight()];
		for (int x = 0; x < map.getWidth(); x++) for (int y = 0; y < map.getHeight(); y++) colours[x][y] = map.getPanelColor(1, x, y);
		return colours;
	}

	/** Waits until play takes a touch on the header again: no clearing effect is still playing. */
	static void settle(StagePlay play) {
		play.awaitPlay();
		play.await(() -> !play.context.getGameState().isPause() && !play.context.getGameState().getEffectManager().anyClearWaitEffectsPlaying());
	}

	@Test
	public void eachItemIsUsedThroughTheServerAndDoesItsWorkOnTheBoard() throws Exception {
		StagePlay play = toLevel28(me -> {
			for (int item : new int[] {SIDE_CHANGE, MAGIC_HAND, FREE_CHANGE, MULLIGAN}) me.items.put(item, 1);
		});
		GameServerStandIn server = GameServerStandIn.instance();
		// One of each in the header; Mulligan is grey until there is a move to take back.
		assertEquals(4, play.device.actors().stream().filter(s -> "booster_text1".equals(s.region())).count());
		assertFalse(play.shows("booster_text9_puls"));
		play.await(() -> play.shows("reverse_timer_gray"));
		assertEquals(20, play.shownNumber("moves_"));

		// Side change asks first. With the server down the use fails: nothing is spent and the
		// transaction is kept for the next try, which sends it along as the old one.
		server.stop();
		// The client's idle connection to it is dropped after its keep-alive time (5 s); the next
		// request then finds no server.
		Thread.sleep(5100);
		play.tap("turn_plus");
		play.await(() -> play.shows("Use this item?"));
		play.tap("Use");
		play.tap("ok_icon");
		assertTrue(Gdx.files.local("UseItemTran4.dat").exists());
		String kept = Gdx.files.local("UseItemTran4.dat").readString();
		server.start();
		settle(play);
		assertEquals(20, play.shownNumber("moves_"));
		assertEquals(1, held(SIDE_CHANGE));
		play.tap("turn_plus");
		play.tap("Use");
		// Five moves more, one at a time; the last one gone, the slot offers to buy more.
		play.await(() -> play.shownNumber("moves_") == 25 && play.shows("plus_button"));
		assertEquals(0, held(SIDE_CHANGE));
		assertFalse(Gdx.files.local("UseItemTran4.dat").exists());
		List<String> uses = server.received("UseItem");
		assertTrue(uses.get(uses.size() - 1), uses.get(uses.size() - 1).contains("\"oldTranIds\":[\"" + kept + "\"]"));
		settle(play);

		// Magic hand: armed, then a tap on a panel takes that one away; the panels beyond it in its
		// column close up, and no move is spent.
		int[][] before = colours(play.board());
		play.tap("item_magichand");
		play.drag(3, 3);
		play.await(() -> play.scene() instanceof ScnClearSinglePanel);
		settle(play);
		int[][] after = colours(play.board());
		for (int y = 4; y < before[3].length; y++) assertEquals(before[3][y], after[3][y - 1]);
		for (int x = 0; x < before.length; x++) if (x != 3) assertArrayEquals(before[x], after[x]);
		assertEquals(25, play.shownNumber("moves_"));
		assertEquals(0, held(MAGIC_HAND));

		// Free change: two panels change places; a second tap on the first one is ignored.
		before = after;
		int x2 = 0, y2 = 0;
		while (before[x2][y2] == before[0][0]) if (++x2 == before.length) { x2 = 0; y2++; }
		play.tap("item_freechange");
		play.drag(0, 0);
		play.device.frames(10);
		play.drag(0, 0);
		play.device.frames(10);
		assertEquals(1, held(FREE_CHANGE));
		assertEquals(0, play.part(TItemSelectComponent.class).getSelectedTItemX());
		play.drag(x2, y2);
		play.await(() -> play.scene() instanceof ScnSwapPanels);
		settle(play);
		after = colours(play.board());
		assertEquals(before[x2][y2], after[0][0]);
		assertEquals(before[0][0], after[x2][y2]);
		assertEquals(25, play.shownNumber("moves_"));
		assertEquals(0, held(FREE_CHANGE));

		// A move, then Mulligan takes it back: the board, the score and the moves are as before it.
		int[][] beforeMove = after;
		int score = play.part(ScoreComponent.class).getScore();
		play.move(play.longestPath(3));
		assertEquals(24, play.shownNumber("moves_"));
		assertNotEquals(score, play.part(ScoreComponent.class).getScore());
		assertNotEquals(Arrays.deepToString(beforeMove), Arrays.deepToString(colours(play.board())));
		settle(play);
		play.tap("reverse_timer");
		play.tap("Use");
		play.await(() -> play.shownNumber("moves_") == 25);
		settle(play);
		assertEquals(Arrays.deepToString(beforeMove), Arrays.deepToString(colours(play.board())));
		assertEquals(score, play.part(ScoreComponent.class).getScore());
		assertEquals(0, held(MULLIGAN));
	}

	/** Whether (x, y) is on the board and holds a panel folded once, special or plain as asked. */
	static boolean single(PanelMap map, int x, int y, boolean special) {
		return x >= 0 && y >= 0 && x < map.getWidth() && y < map.getHeight() && map.is(1, x, y, PanelType.PANEL)
				&& map.getPanelFoldCount(1, x, y) == 1 && (map.getSpecialEffect(1, x, y) != null) == special;
	}

	@Test
	public void aFoldRefusedForItsSpecialPanelIsNoMoveThatMulliganTakesBack() throws Exception {
		StagePlay play = toLevel28(me -> {
			me.items.put(FREE_CHANGE, 1);
			me.items.put(MULLIGAN, 1);
		});
		// A fold of five panels leaves a special one where it ended.
		int[] special = null;
		while (special == null) {
			play.move(play.longestPath(5));
			settle(play);
			PanelMap map = play.board();
			for (int x = 0; x < map.getWidth(); x++) for (int y = 0; y < map.getHeight(); y++) if (single(map, x, y, true)) special = new int[] {x, y};
		}
		// Free change puts a plain panel of its colour beside it.
		PanelMap map = play.board();
		int[] beside = null, same = null;
		for (int[] c : new int[][] {{special[0] + 1, special[1]}, {special[0] - 1, special[1]}, {special[0], special[1] + 1}, {special[0], special[1] - 1}}) {
			if (single(map, c[0], c[1], false)) beside = c;
		}
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				if (single(map, x, y, false) && (x != beside[0] || y != beside[1])
						&& map.getPanelColor(1, x, y) == map.getPanelColor(1, special[0], special[1])) same = new int[] {x, y};
			}
		}
		String beforeSwap = Arrays.deepToString(colours(map));
		play.tap("item_freechange");
		play.drag(same);
		play.device.frames(10);
		play.drag(beside);
		play.await(() -> play.scene() instanceof ScnSwapPanels);
		settle(play);
		String afterSwap = Arrays.deepToString(colours(play.board()));
		int moves = play.shownNumber("moves_");

		// Folding the two is refused (a special panel needs three folds): the board and the moves stay.
		play.move(special[0], special[1], beside[0], beside[1]);
		settle(play);
		assertEquals(afterSwap, Arrays.deepToString(colours(play.board())));
		assertEquals(moves, play.shownNumber("moves_"));

		// Mulligan takes back the swap, not the refused fold.
		play.tap("reverse_timer");
		play.tap("Use");
		play.await(() -> beforeSwap.equals(Arrays.deepToString(colours(play.board()))));
		settle(play);
		assertEquals(0, held(MULLIGAN));
	}

	@Test
	public void anItemNoneIsLeftOfIsBoughtWithGpAndTheGpShopOpensWhenTheGpFallsShort() throws Exception {
		StagePlay play = toLevel28(me -> me.gp = 50);
		// None held: the slot offers to buy, and a tap on it opens the item's packs.
		play.tap("turn_plus");
		play.tap("item_window_button");
		play.await(() -> play.shows("Item received!"));
		assertEquals(20, StagePlay.me().gp);
		assertEquals(3, held(SIDE_CHANGE));
		play.tap("OK");
		play.await(() -> play.shows("booster_text3"));
		settle(play);

		// Magic hand's pack costs more GP than is left: the GP shop opens instead, and closing it
		// goes back to the game with nothing bought.
		play.tap("item_magichand");
		play.tap("item_window_button");
		play.await(() -> play.shows("$0.99"));
		// (The shop takes touches once it has opened.)
		play.device.frames(60);
		play.tap("close_button");
		play.await(() -> !play.shows("$0.99"));
		settle(play);
		assertEquals(20, StagePlay.me().gp);
		assertEquals(0, held(MAGIC_HAND));
		assertEquals(20, play.shownNumber("moves_"));
	}
}
