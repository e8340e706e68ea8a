/*
 * Limitation on the move count. It creates a MovesNumComponent that receives this object and is
 * violated once that component's count reaches movesLimit. On continue it sets the count to
 * movesLimit minus the game settings' continue bonus, which leaves that many moves. Its text is
 * the conditions key formatted with the limit.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;

public class MoveLimit implements GameLimitation {

	private int movesLimit;
	private static final String KEY_TEXT_CONDITION_02 = "conditions_02_0011";

	public MoveLimit(int movesLimit) {
		this.movesLimit = movesLimit;
	}

	/**
	 * With this constructor movesLimit stays 0, so isViolated holds from a count of 0.
	 */
	public MoveLimit() {
	}

	public int getMovesLimit() {
		return movesLimit;
	}

	@Override
	public boolean isViolated(GameState state) {
		MovesNumComponent movesNum = state.getGameParts()
				.getComponent(MovesNumComponent.class);

		// Needs the component in the game parts. With >=, limit 20 is violated once the count
		// reaches 20.
		return movesNum.getMovesNum() >= movesLimit;
	}

	@Override
	public GameComponent createComponent(GameContext context) {
		return new MovesNumComponent(context, this);
	}

	@Override
	public void applyContinueBonus(GameContext context, GameState gameState) {
		MovesNumComponent movesNum = gameState.getGameParts()
				.getComponent(MovesNumComponent.class);
		// Example: limit 20 and bonus 5 set the count to 15, leaving 5 moves before isViolated
		// holds again.
		movesNum.setMovesNum(movesLimit
				- context.getGameSettings().getMovesContinueBonus());
	}

	@Override
	public String toString() {
		return TextDataManager.get().getTextFormat(
				MoveLimit.KEY_TEXT_CONDITION_02, movesLimit);
	}

	@Override
	public ResourceNames getResourceType() {
		return ResourceNames.IMG_ID_DIALOG_GOAL_WINDOW_ICON5;
	}

	@Override
	public int getFontSize(int size_id) {
		return TextDataManager.get().getFontSize(MoveLimit.KEY_TEXT_CONDITION_02, size_id);
	}

	@Override
	public com.veldevo.panels.ui.ResourceNames getIconResourceName() {
		return null;
	}

}
