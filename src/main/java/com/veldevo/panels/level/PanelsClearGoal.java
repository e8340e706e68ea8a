/*
 * Decides whether a level's panel-clearing goal is met by comparing, colour by colour, the
 * cleared-panel counts kept in PanelsClearComponent with the targets stored in clearTargets.
 * createComponent builds that component and hands it this goal. The goal's text and font size come
 * from one fixed text key.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.PanelsClearComponent;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;

public class PanelsClearGoal implements GameGoal {
	private static final String KEY_TEXT_CONDITIONS_07 = "conditions_07_0016";
	
	/**
	 * Holds one target per colour slot. Slots at or beyond the level's colour count are never
	 * checked, so they impose no requirement.
	 */
	int[] clearTargets = new int[6];
	
	public int[] getClearTargets() {
		return clearTargets;
	}

	@Override
	public boolean isCompleted(GameState gameState) {
		int colors = gameState.getGameLevel().getColors();
		// A level with zero colours passes at once. Otherwise one colour below its target fails
		// the whole goal, for example targets {3,2} against counts {3,1}.
		for (int i = 0; i < colors; i++) {
			int clearCount = gameState.getGameParts().getComponent(PanelsClearComponent.class).getClearedPanels()[i];
			if (clearCount < clearTargets[i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public GameComponent createComponent(GameContext gameContext) {
		return new PanelsClearComponent(gameContext, this);
	}
	
	public String toString() {
		return TextDataManager.get().getText(KEY_TEXT_CONDITIONS_07);
	}

	@Override
	public String toString(boolean detail, GameState gameState) {
		return toString();
	}

	@Override
	public int getFontSize(boolean detail, int defaultValue) {
		return TextDataManager.get().getFontSize(KEY_TEXT_CONDITIONS_07, defaultValue);
	}

	@Override
	public ResourceNames getResourceType() {
		return ResourceNames.IMG_ID_DIALOG_GOAL_WINDOW_ICON1;
	}
	
	public String logString() {
		// Fixed labels for the first five slots only, so the sixth target never appears in the
		// log. Targets {3,0,2,1,4} give "[label0x3, label1x0, label2x2, label3x1, label4x4]".
		String[] colorNames = {"赤", "青", "黄", "桃", "水"};
		String s = "[";
		for (int i = 0; i < 5; i++) {
			s += colorNames[i] + "x" + clearTargets[i];
			if (i != 4) {
				s += ", ";
			}
		}
		s += "]";
		return s;
	}

	@Override
	public ResourceNames getIconResourceName() {
		return null;
	}

}
