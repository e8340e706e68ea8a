/*
 * Gives PanelAnimator a fixed snowman pose: both axes hold 1.25 / 0.95, about 1.316, for 11
 * frames, with a neutral 3-frame landing and no movement. It uses the context's snowman idle
 * animation and snowman data, passing 3 as the numeric argument.
 */
package com.veldevo.panels.gamestate;

import com.veldevo.panels.GameContext;

public class SnowmanIdleAnimation extends PanelAnimator {

	// In real frames
	static final Transition[] scalesX = {
		new Transition(1.25f / 0.95f, 1.25f / 0.95f, 11),
	};
	static final Transition[] scalesY = {
		new Transition(1.25f / 0.95f, 1.25f / 0.95f, 11),
	};
	
	static final Transition[] landingScalesX = {
		new Transition(1f, 1f, 3),
	};
	static final Transition[] landingScalesY = {
		new Transition(1f, 1f, 3),
	};
	
	static final Transition[] movesX = {
		new Transition(0f, 0),
	};
	
	static final Transition[] movesY = {
		new Transition(0f, 0),
	};
	
	public SnowmanIdleAnimation(GameContext context) {
		super(scalesX, scalesY, landingScalesX, landingScalesY, movesX,
				movesY, context.getAnimationData().getSnowmanIdleAnimation(), context.getAnimationData().getSnowman(), 3, context);
	}

}
