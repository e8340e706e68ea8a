/*
 * Treats a level as won once the score held by ScoreComponent reaches the first entry of the
 * level's score-goal array. createComponent saves the context and returns that component.
 * toString() later reads the current game state through the saved context, so createComponent must
 * run before it. The detailed text reports how many points are still missing.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;

public class ScoreGoal implements GameGoal {
	public static final String KEY_TEXT_CONDITIONS_04 = "conditions_04_0013";	
	public static final String KEY_TEXT_FAILURE_01 = "failure_01_0225";

	/**
	 * Transient, so it is not kept when the object is serialized. It stays null until
	 * createComponent sets it.
	 */
	private transient GameContext context;

	@Override
	public boolean isCompleted(GameState gameState) {
		int score = gameState.getGameParts().getComponent(ScoreComponent.class).getScore();		
		// Meeting the goal exactly counts as reaching it: with a goal of 5000, a score of 5000
		// completes it.
		if (score >= gameState.getGameLevel().getScoreGoal()[0])
			return true;
		
		return false;
	}

	@Override
	public GameComponent createComponent(GameContext gameContext) {
		this.context = gameContext;
		return new ScoreComponent(gameContext, this);
	}

	@Override
	public String toString() {
		// Returns null, not an empty string, when no game state exists yet. The GameLevel overload
		// returns "" for a missing level or goal array.
		if (context.getGameState() == null)
			return null;
		
		return toString(context.getGameState().getGameLevel());
	}

	public String toString(GameLevel gameLevel) {
		if (gameLevel == null)
			return "";
		
		if(gameLevel.getScoreGoal() == null)
			return "";

		int Score = gameLevel.getScoreGoal()[0];
		return TextDataManager.get().getTextFormat(KEY_TEXT_CONDITIONS_04, Score);
	}
	
	@Override
	public String toString(boolean detail, GameState gameState) {
		if (!detail) {
			return toString();
		}
		
		// Every missing piece (state, level, parts or score component) yields this empty text
		// rather than an exception.
		String errorMessage = "";
		
		if (gameState == null) {
			return errorMessage;
		}
		
		GameLevel gameLevel = gameState.getGameLevel();
		GameParts gameParts = gameState.getGameParts();
		
		if (gameLevel == null || gameParts == null) {
			return errorMessage;
		}
		
		ScoreComponent scoreComponent = gameParts.getComponent(ScoreComponent.class);
		if (scoreComponent == null) {
			return errorMessage;
		}
		
		int scoreGoal = gameLevel.getScoreGoal()[0];
		int score = scoreComponent.getScore();

		// Fills the failure text with the points still missing. For example, a goal of 5000 and a
		// score of 3200 give 1800.
		return TextDataManager.get().getTextFormat(KEY_TEXT_FAILURE_01, scoreGoal - score);
	}

	@Override
	public int getFontSize(boolean detail, int defaultValue) {
		if (!detail) {
			return TextDataManager.get().getFontSize(KEY_TEXT_CONDITIONS_04, defaultValue);	
		} else {
			return TextDataManager.get().getFontSize(KEY_TEXT_FAILURE_01, defaultValue);
		}
	}
	
	@Override
	public ResourceNames getResourceType() {
		return ResourceNames.IMG_ID_DIALOG_GOAL_WINDOW_ICON4;
	}

	@Override
	public ResourceNames getIconResourceName() {
		return null;
	}
}
