/*
 * Counts a level as won once no TARGET panel remains in layer 0 of the panel map. It creates no
 * game component and works only from the map it is given. The detailed text reports how many
 * targets remain; the plain text and font sizes come from fixed text keys.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;

public class TargetPanelsGoal implements GameGoal {
	private static final String KEY_TEXT_CONDITIONS_05 = "conditions_05_0014";
	private static final String KEY_TEXT_FAILURE_02 = "failure_02_0226";

	@Override
	public boolean isCompleted(GameState gameState) {
		PanelMap map = gameState.getPanelMap();
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				// Only layer 0 is inspected, and the scan stops at the first TARGET found. An
				// empty map, with width or height 0, counts as complete.
				if (map.is(0, x, y, PanelType.TARGET)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public GameComponent createComponent(GameContext gameContext) {
		return null;
	}
	
	@Override
	public String toString() {
		return TextDataManager.get().getText(KEY_TEXT_CONDITIONS_05);
	}

	@Override
	public String toString(boolean detail, GameState gameState) {
		if (!detail) {
			return toString();
		}
		
		if (gameState == null) {
			return "";
		}
		
		PanelMap panelMap = gameState.getPanelMap();
		
		int targets = 0;
		
		// Repeats the same layer-0 scan but counts every match. Two TARGET cells left give 2 in
		// the failure text.
		for (int x = 0; x < panelMap.getWidth(); x++) {
			for (int y = 0; y < panelMap.getHeight(); y++) {
				if (panelMap.is(0, x, y, PanelType.TARGET)) {
					targets++;
				}
			}
		}
		
		return TextDataManager.get().getTextFormat(KEY_TEXT_FAILURE_02, targets);
	}

	@Override
	public int getFontSize(boolean detail, int defaultValue) {
		if (!detail) {
			return TextDataManager.get().getFontSize(KEY_TEXT_CONDITIONS_05, defaultValue);	
		} else {
			return TextDataManager.get().getFontSize(KEY_TEXT_FAILURE_02, defaultValue);
		}
	}

	@Override
	public ResourceNames getResourceType() {
		return ResourceNames.IMG_ID_DIALOG_GOAL_WINDOW_ICON3;
	}
	
	@Override
	public ResourceNames getIconResourceName() {
		return ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE4;
	}

}
