/*
 * Limitation whose only effect is to add an IcebergComponent to the game: it is never violated,
 * gives no continue bonus, and reports null resources and font size 0.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.IcebergComponent;
import com.veldevo.panels.ui.ResourceNames;

public class IcebergLimit implements GameLimitation {

	@Override
	public boolean isViolated(GameState state) {
		return false;
	}

	@Override
	public GameComponent createComponent(GameContext context) {
		// A new component is built on each call, and this object is not passed to it.
		return new IcebergComponent(context);
	}

	@Override
	public void applyContinueBonus(GameContext context, GameState gameState) {
	}

	@Override
	public ResourceNames getResourceType(){ return null; }

	@Override
	public int getFontSize(int size_id) { return 0; }

	@Override
	public com.veldevo.panels.ui.ResourceNames getIconResourceName(){ return null; }
	
}
