/*
 * Limitation whose only effect is to create a SnowmanComponent for the game. isViolated always
 * returns false, the continue bonus does nothing, and it supplies a font size of 0 and no text
 * image or icon.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.SnowmanComponent;
import com.veldevo.panels.ui.ResourceNames;

public class SnowmanLimit implements GameLimitation {

	@Override
	public boolean isViolated(GameState gameState) {
		return false;
	}

	@Override
	public GameComponent createComponent(GameContext gameContext) {
		return new SnowmanComponent(gameContext);
	}

	@Override
	public void applyContinueBonus(GameContext gameContext, GameState gameState) {

	}

	@Override
	public int getFontSize(int defaultValue) {
		return 0;
	}

	@Override
	public ResourceNames getResourceType() {
		return null;
	}

	@Override
	public ResourceNames getIconResourceName() {
		return null;
	}

}
