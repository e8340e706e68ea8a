/*
 * Limits a level by comparing the time stored in TimeLeftComponent with a fixed limit. The limit
 * is passed into that component when it is created. On a continue, the stored time is moved back
 * to the limit minus the bonus from the game settings. The limit also appears in the condition
 * text.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.TimeLeftComponent;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;

public class TimeLimit implements GameLimitation {
	private static final String KEY_TEXT_CONDITION_03 = "conditions_03_0012";
	
	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	private float timeLimit;
	
	public TimeLimit(float timeLimit) {
		this.timeLimit = timeLimit;
	}

	public TimeLimit() {
		// Nothing to do
	}
	
	public float getTimeLimit() {
		return timeLimit;
	}

	@Override
	public boolean isViolated(GameState gameState) {
		// The limit is strictly exceeded only when the stored time is above it, so a time equal to
		// the limit is not yet a violation.
		return gameState.getGameParts().getComponent(TimeLeftComponent.class).getTime() > timeLimit;
	}

	@Override
	public GameComponent createComponent(GameContext gameContext) {
		return new TimeLeftComponent(gameContext, this);
	}

	@Override
	public void applyContinueBonus(GameContext gameContext, GameState gameState) {
		TimeLeftComponent timeLeftComponent = gameState.getGameParts().getComponent(TimeLeftComponent.class);
		// With a limit of 60 and a continue bonus of 15, the time is set to 45. isViolated then
		// reads false until the stored time passes 60 again.
		timeLeftComponent.setTime(timeLimit - gameContext.getGameSettings().getTimeContinueBonus());
	}
	
	@Override
	public String toString() {
		return TextDataManager.get().getTextFormat(KEY_TEXT_CONDITION_03, timeLimit);
	}
	
	@Override
	public ResourceNames getResourceType() {
		return ResourceNames.IMG_ID_DIALOG_GOAL_WINDOW_ICON6;
	}

	@Override
	public ResourceNames getIconResourceName() {
		return ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE7;
	}

	@Override
	public int getFontSize(int defaultValue) {
		return TextDataManager.get().getFontSize(KEY_TEXT_CONDITION_03, defaultValue);
	}

}
