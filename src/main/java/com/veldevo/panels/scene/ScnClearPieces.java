/*
 * Runs the scene that resolves a finished fold path. On its first frame it either clears the path
 * (fold count of three or more, or a yaku path) or undoes or hands back the path and leaves. On
 * later frames it queues bonus panels for the fold count and for panels enclosed by the path, then
 * steps dynamic clears on a timer. Once saw, chameleon, dynamite and rain storm effects and the
 * dynamic clears are all done, it places the queued bonus panels from the shared static list. It
 * returns to the game only after ice effects also stop, and the flags cleared, checkBonus and
 * bonusGiven keep each stage to a single run.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.GameEventCentral;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.fx.ChameleonEffect;
import com.veldevo.panels.fx.CircularSawEffect;
import com.veldevo.panels.fx.ClearPanelEffect;
import com.veldevo.panels.fx.DynamiteEffect;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.IceBreezeEffect;
import com.veldevo.panels.fx.IcebergEffect;
import com.veldevo.panels.fx.RainStormEffect;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.Panel;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.tutorial.NodeList;
import com.veldevo.panels.tutorial.TutorialCommandType;
import com.veldevo.panels.tutorial.TutorialManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ScnClearPieces extends GameSceneHittable
{

	/**
	 * Holds a cell, color and effect for a bonus panel until update calls doPlace after boosts and
	 * dynamic clears have finished.
	 */
	class BonusPanel
	{
		SpecialEffect effect = null;
		int x, y;
		int color;

		public BonusPanel(int x, int y, int color, SpecialEffect effect)
		{
			this.x = x;
			this.y = y;
			this.color = color;
			this.effect = effect;
		}

		public void doPlace()
		{
			// A bonus without an effect places nothing; a boost effect becomes a BOOST panel and
			// any other effect a plain PANEL, both with the stored color.
			if (effect == null) { return; }
			PanelMap panelMap = getPanelMap();
			if(effect.is(SpecialEffect.EffectType.BOOST))
				panelMap.setNewPanel(1, x, y, color, PanelType.BOOST, 1, 1, this.effect);
			else
				panelMap.setNewPanel(1, x, y, color, PanelType.PANEL, 1, 1, this.effect);
		}
	};

	/**
	 * Static, so every instance of this scene and its subclasses share one queue; update empties
	 * it right after placing.
	 */
	private static List<BonusPanel> bonusPanels = new ArrayList<>();
	/**
	 * Offsets of the eight neighbours of a cell, read in pairs dx[k], dy[k], so floodFillOpen
	 * treats diagonal neighbours as connected.
	 */
	private static final int[] dx = {1, 1, 0, -1, -1, -1, 0, 1};
	private static final int[] dy = {0, -1, -1, -1, 0, 1, 1, 1};
	/**
	 * Defines the effects to generate for each fold number.
	 * Longer arrays can be used than foldNums. Values not "covered" will not generate anything. 
	 */
	private static final SpecialEffect.EffectType[] effectsOrder =
	{
			SpecialEffect.EffectType.CLEAR_DIR,
			SpecialEffect.EffectType.CLEAR_LINE,
			SpecialEffect.EffectType.CLEAR_AROUND8,
			SpecialEffect.EffectType.CLEAR_AROUND8,
			SpecialEffect.EffectType.CLEAR_AROUND8,
			SpecialEffect.EffectType.CLEAR_AROUND8
	};

	/**
	 * Seconds between two dynamic-clear steps; the bonus variant waits half as long, 0.16 instead
	 * of 0.32.
	 */
	protected final static float DYNAMIC_CLEARS_TIME = 0.32f;
	protected final static float DYNAMIC_CLEARS_TIME_ISBONUS = 0.16f;

	/**
	 * cleared makes startClear run once until returnToGame resets it; checkBonus and bonusGiven
	 * make the bonus generation in update run once.
	 */
	boolean checkBonus = false;
	boolean cleared = false;
	boolean bonusGiven = false;
	float dynClearTimer = 0;
	boolean isChameleonPlaying = false;

	int clearX, clearY;
	int foldNum;

	SpineObject spineChameleonBg;

	/**
	 * Leaves the clear cell, foldNum and chameleon background unset; ScnClearSinglePanel uses it
	 * and overrides update and draw, so it never reads them.
	 */
	protected ScnClearPieces(GameState state, GameContext context)
	{
		super(state, context);
	}

	public ScnClearPieces(GameState state, GameContext context, int x, int y)
	{
		super(state, context);
		clearX = x;
		clearY = y;
		// The fold count at the clear cell decides in startClear whether the path clears, and in
		// generateSpecialPanel which bonus effect it earns.
		foldNum = getPanelMap().getPanelFoldCount(1, x, y);

		PanelMap panelMap = context.getGameState().getPanelMap();

		spineChameleonBg = context.getSpineData().getFxChameleonBg();

		// Centres the background on the map, e.g. mapX 40 with 8 panels of size 60 gives 40 + 480
		// / 2 = 280.
		spineChameleonBg.setSkeletonPosition(
				 panelMap.getMapX() + (panelMap.getWidth() * panelMap.getPanelSize()) / 2,
				 panelMap.getMapY() + (panelMap.getHeight() * panelMap.getPanelSize()) / 2);
	}

	@Override
	public void update()
	{
		GameState gameState = getGameState();
		EffectManager effectManager = gameState.getEffectManager();

		if (!cleared)
		{
			cleared = true;

			// When startClear reports it handled this frame, the bonus checks below wait for the
			// next update.
			if (startClear()) { return; }
		}

		if (!checkBonus)
		{
			// if there are no more panels to clear, check for bonus panels
			int color = getPathTracker().getPathColor();
			// A path color of -1 skips the fold bonus, but circularPathBonus below still runs.
			if(color != -1 && !bonusGiven) {
				generateSpecialPanel(color);
				bonusGiven = true;
			}
			circularPathBonus(color);
			checkBonus = true;
		}

		// Apply the dynamic clears in succession
		clearDynamicEffectsInSuccession();

		// The call to boostsFinished also refreshes isChameleonPlaying, which the background
		// switch below reads in this same frame.
		if (boostsFinished() && dynamicClears.isEmpty())
		{
			PanelMap panelMap = getPanelMap();

			// place the pending bonus panels
			for (BonusPanel bonusPanel : bonusPanels)
			{
				bonusPanel.doPlace();
			}

			// Later frames come back into this block while ice effects play; emptying the list
			// keeps the same panels from being placed twice.
			bonusPanels.clear();

			// Wait for the ice effects before returning to the game
			panelMap.clearIgnorePanel();
			if (!effectManager.isPlaying(IceBreezeEffect.class) && !effectManager.isPlaying(IcebergEffect.class))
			{
				returnToGame();
			}
		}

		if (isChameleonPlaying)
		{
			setSpineBackGround(spineChameleonBg);

			spineChameleonBg.updateAnimationState(getGameContext().getDelta());

		} else {
				// Without a chameleon effect the background is removed and its animation is set
				// back to time zero, so the next one starts from the beginning.
				setSpineBackGround((SpineObject) null);
				spineChameleonBg.setTime(0, 0);
		}

		getPanelMap().update();
		effectManager.animate(getGameContext().getDelta());
	}

	/**
	 * Updates {@link #dynamicClears}
	 *
	 * @see #clearDynamicEffectsInSuccession(boolean)
	 */
	protected void clearDynamicEffectsInSuccession() { clearDynamicEffectsInSuccession(false); }

	/**
	 * The {@link #dynamicClears} are applied every {@link #DYNAMIC_CLEARS_TIME} {@code isBonus=false}
	 * or {@link #DYNAMIC_CLEARS_TIME_ISBONUS} {@code isBonus=true} seconds.
	 * 
	 * @param isBonus whether the shorter bonus interval is used
	 */
	protected void clearDynamicEffectsInSuccession(boolean isBonus)
	{
		// Leftover time is dropped on each step: with a delta of 0.1, the timer reaches 0.4 on the
		// fourth frame, fires, and restarts from 0.
		dynClearTimer += getGameContext().getDelta();
		if (dynClearTimer >= (isBonus ? DYNAMIC_CLEARS_TIME_ISBONUS : DYNAMIC_CLEARS_TIME))
		{
			dynClearTimer = 0;
			updateDynamicClears(isBonus);
		}
	}

	private boolean startClear()
	{
		GameState gameState = getGameState();
		PathTracker pathTracker = getPathTracker();
		GameEventCentral gameEvents = getGameContext().getGameEvents();
		TutorialManager tutorial = getGameParts().getTutorialManager();
		boolean clear = false;

		// During a WAIT_NEXT_PLAY tutorial step, the path must match the tutorial nodes in count
		// and in order, cell by cell; any mismatch undoes the path and returns to the game without
		// advancing the tutorial.
		if (tutorial != null && tutorial.getCurrentCommand() != null && tutorial.getCurrentCommand().getCommandType() == TutorialCommandType.WAIT_NEXT_PLAY) {
			NodeList nodes = (NodeList) tutorial.getCurrentCommand().getArgs().get(0);

			if (pathTracker.getPath().size != nodes.getNodes().size()) {
				pathTracker.undoAllPath(getPanelMap());
				returnToGame();
				return true;
			}

			for (int i = 0; i < nodes.getNodes().size(); i++) {
				NodeList.Node tutorialNode = nodes.getNodes().get(i);
				PathTracker.PathNode currentNode = pathTracker.getPath().get(i);
				if (tutorialNode.x != currentNode.getX() || tutorialNode.y != currentNode.getY()) {
					pathTracker.undoAllPath(getPanelMap());
					returnToGame();
					return true;
				}
			}

			tutorial.nextCommand();
		}

		// Three or more folds, or a yaku path, always clear; every other case leaves the scene
		// below without clearing.
		if (foldNum >= 3 || pathTracker.isYaku())
		{
			clear = true;
		}

		if (!clear)
		{
			if (foldNum == 2 && pathTracker.pathHasSpecialEffect())
			{
				// a path with special effects folded only twice cancels the clear
				pathTracker.undoAllPath(getPanelMap());
				SmartSE.get().play(SmartSE.ListSE.CANNOT_FOLD);
				// Nothing moved: back to play without logging the same board again for Mulligan.
				gameState.destroyPathTracker(getGameContext());
				continueGame();
				return true;
			}
			else
			{
				// A fold is reported only for an enabled tracker with more than one node;
				// otherwise the scene returns without an event.
				if (pathTracker.isEnable() && pathTracker.getPath().size > 1)
				{
					gameEvents.notifyFold(new PanelFoldEvent(gameState, foldNum));
				}
			}
			returnToGame();
			return true;
		} else {
			// Removes the folded path and reports the clear; the bonus stage runs on the next
			// update, because cleared is already set.
			if (clear)
			{
				// Delete folded paths.
				clearFoldedPath();
				// Notify the clear to the game events
				gameEvents.notifyClear(new PanelClearEvent(getGameState(), pathTracker.getPath()));

				SmartSE.get().play(SmartSE.ListSE.REMOVE01);

				return true;
			}
		}
		return false;
	}

	/**
	 * Generates bonus panels for the panels enclosed by the completed path.
	 * 
	 * @param pieceCol path color
	 */
	@SuppressWarnings("unchecked")
	private void circularPathBonus(int pieceCol)
	{
		PanelMap panelMap = getPanelMap();
		// Marks cells reachable from the map border without crossing the path; any panel left
		// unmarked counts as enclosed.
		boolean[][] checkPosition = new boolean[panelMap.getWidth()][panelMap.getHeight()];

		// Fill nodes connected to the edge as open. 
		// This does not apply to the tiles selected in this fold. 
		for (int i = 0; i < panelMap.getWidth(); i++)
		{
			// top row
			floodFillOpen(panelMap, checkPosition, i, 0);
			// bottom row
			floodFillOpen(panelMap, checkPosition, i, panelMap.getHeight() - 1);
		}

		for (int j = 0; j < panelMap.getHeight(); j++)
		{
			// left column
			floodFillOpen(panelMap, checkPosition, 0, j);
			// right column
			floodFillOpen(panelMap, checkPosition, panelMap.getWidth() - 1, j);
		}

		// Parallel lists: differsFromPathColor at index i tells whether the panel at enclosedPositions index i differs from
		// the path color.
		List<Object> enclosedPositions = new ArrayList<Object>();
		List<Object> differsFromPathColor = new ArrayList<Object>();

		for (int i = 0; i < panelMap.getWidth(); i++)
		{
			for (int j = 0; j < panelMap.getHeight(); j++)
			{
				// A cell is enclosed when the border fill never reached it, it holds a PANEL, and
				// the path does not pass through it.
				if (!checkPosition[i][j] && panelMap.is(1, i, j, PanelType.PANEL))
				{
					if (!getPathTracker().pathContains(i, j))
					{
						enclosedPositions.add(new Vector2(i, j));

						if(pieceCol != panelMap.getPanelColor(1, i, j)){
							differsFromPathColor.add(true);
						} else {
							differsFromPathColor.add(false);
						}
					}
				}
			}
		}

		// Turn the enclosed panels into bonus panels
		for (int i = 0, n = enclosedPositions.size(); i < n; i++)
		{
			Vector2 position = (Vector2) enclosedPositions.get(i);
			// Fold count 1 and the ignore list mark the cell until update places the bonus and
			// clears the list; a panel whose color differs from the path gets a chameleon boost
			// with ALL_COLORS, a matching one gets CLEAR_AROUND8 in its own color.
			panelMap.setPanelFoldCount(1, (int) position.x, (int) position.y, 1);
			if(differsFromPathColor.get(i).equals(true)){
				bonusPanels.add(new BonusPanel((int) position.x, (int) position.y, PanelMap.ALL_COLORS, new SpecialEffect(BoostType.CHAMELEON)));
			} else {
				int color = panelMap.getPanelColor(1, (int) position.x, (int) position.y);
				bonusPanels.add(new BonusPanel((int) position.x, (int) position.y, color, new SpecialEffect(SpecialEffect.EffectType.CLEAR_AROUND8)));
			}

			panelMap.addIgnorePanel((int) position.x, (int) position.y);

			// The sound plays once for each enclosed panel.
			SmartSE.get().play(SmartSE.ListSE.APPEAR02);
		}
	}

	private void floodFillOpen(PanelMap pieces, boolean[][] visitedPositions, int i, int j)
	{
		// The recursion stops at visited cells and path cells, so path cells act as walls, but a
		// diagonal step can pass between two path cells that touch only at a corner.
		if (!visitedPositions[i][j] && !getPathTracker().pathContains(i, j))
		{
			visitedPositions[i][j] = true;
			for (int k = 0; k < 8; k++)
			{
				int x = dx[k] + i;
				int y = dy[k] + j;
				if (x < pieces.getWidth() && x >= 0 && y < pieces.getHeight() && y >= 0)
				{
					floodFillOpen(pieces, visitedPositions, x, y);
				}
			}
		}
	}

	/**
	 * Picks the bracket whose lower bound is at most activeFoldNum and whose next bound is above
	 * it, with the last bracket open-ended. With foldNums {3,4,5}, a fold count of 4 gives index 1
	 * (CLEAR_LINE), 7 gives index 2 (CLEAR_AROUND8), and 2 gives nothing.
	 */
	public static void generateSpecialPanel(PanelMap pieces, int pieceColor, int activeFoldNum, int clearX, int clearY, int foldedDir)
	{
		int[] foldNums = pieces.getGameContext().getGameSettings().getSpecialEffectFolds();

		for (int i = 0; i < foldNums.length; i++)
		{
			if (activeFoldNum >= foldNums[i] && (i == foldNums.length - 1 || activeFoldNum < foldNums[i + 1]))
			{
				SpecialEffect effect = new SpecialEffect(effectsOrder[i]);
				switch (effect.getType())
				{
					case CLEAR_DIR:
						effect.setDirection(foldedDir);
						SmartSE.get().play(SmartSE.ListSE.APPEAR01);
						break;
					case CLEAR_LINE:
						// CLEAR_LINE only keeps an axis: fold direction 0 or 2 maps to 0, and any
						// other direction maps to 1.
						effect.setDirection(foldedDir == 0 || foldedDir == 2 ? 0 : 1);
						SmartSE.get().play(SmartSE.ListSE.APPEAR01);
						break;
					default:
						SmartSE.get().play(SmartSE.ListSE.APPEAR02);
						break;
				}

				// A delayed-explosion panel at the clear cell takes the effect to generate later
				// instead of being replaced now.
				if (pieces.isDE(1, clearX, clearY))
				{
					pieces.setDEGenerateAfter(1, clearX, clearY, pieceColor, effect);
				} else {
					pieces.setNewPanel(1, clearX, clearY, pieceColor, PanelType.PANEL, 1, 1, effect);
				}
			}
		}
	}

	/**
	 * Like {@link #generateSpecialPanel(PanelMap, int, int, int, int, int)} for the path of this instance,
	 * but queues the generated panel as a bonus panel.
	 * 
	 * @param resultI result piece color
	 */
	private void generateSpecialPanel(int resultI)
	{
		int clearDir = getPathTracker().getLastFoldDirection();

		PanelMap panelMap = getPanelMap();

		int[] foldNums = getGameContext().getGameSettings().getSpecialEffectFolds();

		for (int i = 0; i < foldNums.length; i++)
		{
			if (foldNum >= foldNums[i] && (i == foldNums.length - 1 || foldNum < foldNums[i + 1]))
			{
				SpecialEffect effect = new SpecialEffect(effectsOrder[i]);
				switch (effect.getType())
				{
					case CLEAR_DIR:
						effect.setDirection(clearDir);
						SmartSE.get().play(SmartSE.ListSE.APPEAR01);
						break;
					case CLEAR_LINE:
						effect.setDirection(clearDir == 0 || clearDir == 2 ? 0 : 1);
						SmartSE.get().play(SmartSE.ListSE.APPEAR01);
						break;
					default:
						SmartSE.get().play(SmartSE.ListSE.APPEAR02);
						break;
				}
				if (panelMap.isDE(1, clearX, clearY))
				{
					panelMap.setDEGenerateAfter(1, clearX, clearY, resultI, effect);
				} else {
					bonusPanels.add(new BonusPanel(clearX, clearY, resultI, effect));
				}
			}
		}
	}

	protected boolean effectsFinished()
	{
		// Used by ScnClearSinglePanel, which waits on every clear-wait effect rather than on the
		// specific boost effects checked below.
		return !getGameState().getEffectManager().anyClearWaitEffectsPlaying();
	}

	protected boolean boostsFinished()
	{
		EffectManager effects = getGameState().getEffectManager();

		// Kept in a field so update can show the chameleon background from the same check.
		isChameleonPlaying = effects.isPlaying(ChameleonEffect.class);

		boolean sawPlay = effects.isPlaying(CircularSawEffect.class);
		boolean dynamitePlay = effects.isPlaying(DynamiteEffect.class);
		boolean rainStormPlay = effects.isPlaying(RainStormEffect.class);

		return !sawPlay && !isChameleonPlaying && !dynamitePlay && !rainStormPlay;
	}

	public void clearFoldedPath()
	{
		PanelMap panelMap = getGameState().getPanelMap();
		HashSet<Integer> skip = new HashSet<Integer>();
		PathTracker pathTracker = getPathTracker();
		EffectManager effectManager = getGameState().getEffectManager();

		// The last path node is extracted and removed before the loop hits the remaining nodes.
		PathTracker.PathNode last = getPathTracker().getLastNode();
		panelMap.extractPanel(1, last.getX(), last.getY());
		panelMap.removePanel(1, last.getX(), last.getY());
		// Spreads the clear visuals over half a second, e.g. 5 nodes give 100 ms, so node idx
		// plays at idx × 0.1 s and the last one at 0.4 s.
		long delay = 500L / pathTracker.getPath().size;

		Panel fakePanel = new Panel(panelMap, 1, PanelType.PANEL, 1);				

		ChameleonEffect.setRandomColor(getGameContext());

		for (int idx = 0, size = pathTracker.getPath().size; idx < size; idx++)
		{
			final int count = idx;

			final PathTracker.PathNode node = getPathTracker().getPath().get(idx);

			// One skip set is shared by every hit in this clear.
			hitPanel(node.getX(), node.getY(), 1, HitType.DIRECT, skip, 0, false);

			performEffect(node.getX(), node.getY(), node.getEffect(), 0, false, node.getColor());

			if (panelMap.isDE(1, node.getX(), node.getY()))
			{
				// A delayed-explosion panel loses one remaining explosion per pass and is removed
				// once the count reaches zero.
				panelMap.decrementDEPanelExplosionsLeft(1, node.getX(), node.getY());
				if (panelMap.getDEPanelExplosionsLeft(1, node.getX(), node.getY()) == 0)
				{
					panelMap.removePanel(1, node.getX(), node.getY());
				}
			}
			else if (node.getEffect() != null && node.getEffect().getBoost() == BoostType.DYNAMITE)
			{
				// A dynamite node becomes a delayed-explosion panel with the explosion count from
				// the settings, and anyMoreDelayedExplosion is flagged.
				int explodesLeft = panelMap.getGameContext().getGameSettings().getDelayedExplosionsNum();
				panelMap.setNewDEPanel(1, node.getX(), node.getY(), explodesLeft, new SpecialEffect(BoostType.DYNAMITE));
				anyMoreDelayedExplosion = true;
			}

			if (node.getEffect() != null)
			{
				ClearPanelEffect clearPanelEffect = effectManager.getEffect(ClearPanelEffect.class);
				clearPanelEffect.initialize(getGameContext(),
						getPanelMap(),
						effectManager,
						getPanelMap().panelToPointX(node.getX()) + getPanelMap().getPanelSize() / 2,
						getPanelMap().panelToPointY(node.getY()) + getPanelMap().getPanelSize() / 2, node.getEffect(), HitType.INDIRECT, node.getColor(), idx);
				effectManager.playEffect(clearPanelEffect);
			}

			final int max = size - 1;

	        // The timed visuals run only when the panel-path effect setting is on; they play on a
	        // stand-alone Panel and do not change the map.
	        if(GameSettingFacade.get().isPanelPathEffectFlg()) {
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						// Every node but the last plays the ROOT clear effect; the last plays
						// DIRECT.
						if(count != max){
							fakePanel.playClearFx(effectManager, node.getX(), node.getY(), HitType.ROOT, false, false, false);
						} else {
							fakePanel.playClearFx(effectManager, node.getX(), node.getY(), HitType.DIRECT, false);
						}
					}
				}, count * delay / 1000f);
			}

		}
	}

	@Override
	public void draw()
	{
		// Effects draw last so they stay on top of the map, game parts and header.
		drawBgFrame();
		getPanelMap().draw(getGameState());
		getGameParts().draw(getGameContext(), getGameState());
		getGameContext().getGameHeaderUI().draw(getGameContext());
		getGameState().getEffectManager().draw();
	}

	@Override
	public void returnToGame() {
		// Resetting cleared lets startClear run again if this scene instance is entered again; the
		// ignore list is emptied before the base class takes over.
		cleared = false;

		getGameState().getPanelMap().clearIgnorePanel();

		super.returnToGame();
	}
}
