/*
 * Limitation that only configures rock balls: it is never violated, gives no continue bonus and
 * returns no display data. Its effect is to create a RockBallComponent that receives this object,
 * which exposes rock HP, the on-screen maximum, the no-clear turn count and per-column appearance
 * flags through getters.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.RockBallComponent;
import com.veldevo.panels.ui.ResourceNames;

public class BallsLimit implements GameLimitation {

	boolean [] appearColumn = new boolean [16];

	private int rockHP;
    private int maxOnScreen;
    private int afterNoClearTurns;

    /**
     * Marks every one of the 16 columns as enabled.
     */
    public BallsLimit() {
    	for(int i = 0; i < appearColumn.length; ++i) {
    		appearColumn[i] = true;
    	}
    }

    public BallsLimit(int rockHP, int maxOnScreen, int afterNoClearTurns) {
        this.rockHP = rockHP;
        this.maxOnScreen = maxOnScreen;
        this.afterNoClearTurns = afterNoClearTurns;
    }

	@Override
	public boolean isViolated(GameState state) {
		return false;
	}

	@Override
	public GameComponent createComponent(GameContext context) {
		return new RockBallComponent(context, this);
	}

	@Override
	public void applyContinueBonus(GameContext context, GameState gameState) {
	}

	public int getRockHP() {
		return rockHP;
	}

	public int getMaxOnScreen() {
		return maxOnScreen;
	}

	public int getAfterNoClearTurns() {
		return afterNoClearTurns;
	}

	@Override
	public ResourceNames getResourceType(){ return null; }

	@Override
	public int getFontSize(int size_id) { return 0; }

	@Override
	public com.veldevo.panels.ui.ResourceNames getIconResourceName(){ return null; }

	/**
	 * Returns the live array, not a copy, so a caller's changes alter this limitation.
	 */
	public boolean[] getAppearColumn() {
		return appearColumn;
	}

	/**
	 * Stores the passed array itself, and its length is not checked.
	 */
	public void setAppearColumn(boolean[] appearColumn) {
		this.appearColumn = appearColumn;
	}
}
