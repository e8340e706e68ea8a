/*
 * Metal reproduce effect that defers to RadialEffect, passing no special effect, so the dynamite
 * case there is never chosen.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelType;

public class MetalReproduceEffect extends RadialEffect {

	public void initialize(GameContext context,GameState gameState,int x,int y,PanelType type){
		super.initialize(context, gameState, x, y, type, null);
	}

	public void animate(float delta) {
		super.animate(delta);
	}

	public void draw() {
		super.draw();
	}

	public boolean isFinished() {
		return super.isFinished();

	}
}
