/*
 * Holds three tornado settings and passes itself to the TornadoComponent it creates. The
 * limitation itself never reports a violation, grants no continue bonus, and supplies no text,
 * image or icon, with a font size of 0.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.TornadoComponent;
import com.veldevo.panels.ui.ResourceNames;

public class TornadoLimit implements GameLimitation {
	private int timerCount;
	private int maxOnScreen;
	private int afterNoClearTurns;
	
	/**
	 * Leaves all three settings at 0.
	 */
	public TornadoLimit() {
	}

	public TornadoLimit(int timerCount, int maxOnScreen, int afterNoClearTurns) {
		this.timerCount = timerCount;
		this.maxOnScreen = maxOnScreen;
		this.afterNoClearTurns = afterNoClearTurns;
	}

	@Override
	public boolean isViolated(GameState gameState) {
		return false;
	}

	@Override
	public GameComponent createComponent(GameContext gameContext) {
		return new TornadoComponent(gameContext, this);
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

	public int getTimerCount() {
		return timerCount;
	}

	public int getMaxOnScreen() {
		return maxOnScreen;
	}

	public int getAfterNoClearTurns() {
		return afterNoClearTurns;
	}

}
