/*
 * Finds groups of adjacent panels of matching colour that the player could use and, after five
 * seconds without path tracking, picks one at random as a hint. refresh rebuilds both lists and
 * starts the timer; update then picks from strings3 first and from strings2 only when strings3 is
 * empty. Path tracking events pause the hint and restart the timer without rebuilding the lists.
 * isPanelInSuggestion and getPanelRotation expose the chosen cells and a rotation angle driven by
 * the same timer.
 */
package com.veldevo.panels.gamestate.component;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.GameStateListener;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;
import com.veldevo.panels.gamestate.YakuTable;
import com.veldevo.panels.ui.information.GameHeaderUI;

public class SuggestionsComponent implements GameComponent, GameStateListener {
	private static final float SUGGEST_TIME = 5.0f;
	/**
	 * Rotation keyframes: swing to -20 degrees and back, to +20 and back, then hold at 0;
	 * ANIMATION_TIME is the summed length.
	 */
	private static final Transition suggestedPanelRotation[] = new Transition[] {
		new Transition(0.0f, -20.0f, 4, Interpolation.sineOut),
		new Transition(-20.0f, 0.0f, 4, Interpolation.sineIn),
		new Transition(0.0f, 20.0f, 4, Interpolation.sineOut),
		new Transition(20.0f, 0.0f, 4, Interpolation.sineIn),
		new Transition(0.0f, 44)
	};
	private static final float ANIMATION_TIME = TransitionManager.getLength(suggestedPanelRotation);
	
	float timer;
	private int panelRotation;
	/**
	 * Chosen hint as cell indices x + y * width; null until one is picked.
	 */
	Array<Integer> suggestion;
	
	private Array<Integer> newString = new Array<Integer>();
	/**
	 * strings3 holds groups of three or more and pairs whose fold counts total at least 3;
	 * strings2 holds pairs without special effects or whose two effects form a yaku, so a pair can
	 * appear in both.
	 */
	Array<Array<Integer>> strings3 = new Array<Array<Integer>>();
	Array<Array<Integer>> strings2 = new Array<Array<Integer>>();
	boolean active = false;
	/**
	 * Shared across all start cells in one rebuild, so each cell joins at most one group.
	 */
	IntSet alreadyVisited = new IntSet();
	
	public SuggestionsComponent(GameContext context) {
		context.getGameEvents().addGameStateListener(this);
	}

	@Override
	public void draw(GameContext context, GameState state) {
	}

	@Override
	public void addImageView(GameHeaderUI gameHeaderUI) {
	}

	@Override
	public void updateView(GameHeaderUI gameHeaderUI, float delta) {
	}

	@Override
	public void update(GameContext context, GameState state) {
		if(!active) return;
		timer += context.getDelta();
		
		// A hint is picked once per idle period and kept until refresh or a path start clears it.
		if(timer > SUGGEST_TIME && suggestion == null) {
			if(strings3.size != 0) {
				suggestion = strings3.get(context.getDice().nextInt(strings3.size));
			} else if(strings2.size != 0) {
				suggestion = strings2.get(context.getDice().nextInt(strings2.size));
			}
		}
	}
	
	public void refresh(GameState state) {
		suggestion = null;
		this.recalculateStrings(state);
		this.active = true;
		timer = 0.0f;
	}
		
	private void recalculateStrings(GameState state) {
		strings3.clear();
		strings2.clear();
		
		PanelMap map = state.getPanelMap();
		
		// Without this reset, cells from the previous rebuild would count as already grouped and
		// no groups would be found.
		alreadyVisited.clear();
		
		for(int x = 0; x < map.getWidth(); x++) {
			for(int y = 0; y < map.getHeight(); y++) {
				int i = x + y * map.getWidth();
				if(alreadyVisited.contains(i)) continue;
				if(!map.panelExists(1, x, y)) continue;
				// A group may only start on a plain panel or a boost, but the flood fill then
				// takes in any existing neighbour of matching colour.
				if(map.is(1, x, y, PanelType.PANEL) || map.is(1, x, y, PanelType.BOOST)) {
					newString.clear();
					int color = map.getPanelColor(1, x, y);
					this.addFoldableNeighbors(map, i, alreadyVisited, newString, color);
					// A single cell forms no group and is dropped.
					if(newString.size > 2) {
						strings3.add(new Array<Integer>(newString));
					}
					if(newString.size == 2) {
						int x1 = newString.get(0) % map.getWidth();
						int y1 = newString.get(0) / map.getWidth();
						int x2 = newString.get(1) % map.getWidth();
						int y2 = newString.get(1) / map.getWidth();
						SpecialEffect se1 = map.getSpecialEffect(1, x1, y1);
						SpecialEffect se2 = map.getSpecialEffect(1, x2, y2);
						
						// Example: fold counts 2 and 1 sum to 3, so this pair is listed with the
						// larger groups.
						if(map.getPanelFoldCount(1, x1, y1) + map.getPanelFoldCount(1, x2, y2) >= 3) {
							strings3.add(new Array<Integer>(newString));
						}
						
						if((se1 == null && se2 == null)
								|| YakuTable.isYaku(se1, se2)) {
							strings2.add(new Array<Integer>(newString));
						}
					}
				}
			}
		}				
	}

	/**
	 * Depth-first flood fill over layer 1 linking up, down, left and right neighbours that share
	 * the start colour or carry ALL_COLORS; recursion depth can reach the number of connected
	 * cells.
	 */
	private void addFoldableNeighbors(PanelMap map, int index, IntSet alreadyVisited, Array<Integer> string, int color) {
		if(alreadyVisited.contains(index)) return;
		
		int x = index % map.getWidth();
		int y = index / map.getWidth();
		if(x < 0 || x >= map.getWidth() || y < 0 || y >= map.getHeight()) return;
		if(!map.panelExists(1, x, y)) return;
		if(map.getPanelColor(1, x, y) != color && map.getPanelColor(1, x, y) != PanelMap.ALL_COLORS) return;
		
		string.add(index);
		alreadyVisited.add(index);
		
		// The x checks keep index +/- 1 from wrapping onto the previous or next row.
		if(x != 0) addFoldableNeighbors(map, index - 1, alreadyVisited, string, color);
		if(x != map.getWidth() - 1) addFoldableNeighbors(map, index + 1, alreadyVisited, string, color);
		if(y != 0) addFoldableNeighbors(map, index - map.getWidth(), alreadyVisited, string, color);
		if(y != map.getHeight() - 1) addFoldableNeighbors(map, index + map.getWidth(), alreadyVisited, string, color);
	}

	/**
	 * True when the last rebuild found no group in either list.
	 */
	public boolean isTedumari() {
		return strings3.size == 0 && strings2.size == 0;
	}

	@Override
	public void onPlayStart(GameState state) {}

	@Override
	public void onTrackPathStart(GameState state) {
		active = false;
		suggestion = null;
	}

	@Override
	public void onTrackPathEnd(GameState state) {
		active = true;
		timer = 0.0f;
	}
	
	public Array<Array<Integer>> getStrings3() {
		return strings3;
	}
	
	public Array<Array<Integer>> getStrings2() {
		return strings2;
	}

	/**
	 * Only the first three cells of the hint are compared; a match at a later index returns false.
	 */
	public boolean isPanelInSuggestion(PanelMap map, int x, int y) {
		if(suggestion != null) {
			for(int i = 0, count = suggestion.size; i < count; i++) {
				int s = suggestion.get(i);
				if(x == s % map.getWidth() && y == s / map.getWidth()) return true;
				if(i == 2) return false;
			}
		}
		return false;
	}

	/**
	 * Samples the keyframes at the idle timer, so the angle follows the time since the last
	 * refresh or path end.
	 */
	public int getPanelRotation() {
		return (int)TransitionManager.getTransition(suggestedPanelRotation, timer, ANIMATION_TIME);
	}
}
