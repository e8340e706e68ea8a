/*
 * Fades six small clear animations, all placed at one point, in and then out, and reports finished
 * once the timer passes the effect time.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;

public class ClearTornadoEffect implements Effect {
	
	/**
	 * Total length of the effect, which is also passed as the span to the alpha transition lookup.
	 */
	private static final float EFFECT_TIME = 0.99999994f;
	private static final Transition[] scales = {
		new Transition(0, 2f, 30)
	};
	private static final Transition[] alphas = {
		new Transition(0, 1f, 15),
		new Transition(1f, 0, 15),
	};
	private GameContext context;
	private int x, y;
	private float timer;
	private AnimationParams[] smallClears;
	
	public ClearTornadoEffect() {
		smallClears = new AnimationParams[6];
	}
	
	public void initialize(GameContext context, int x, int y) {
		this.context = context;
		this.x = x;
		this.y = y;
		// A pooled instance starts again, with its six small clears at the tornado's place.
		timer = 0;
		for(int i = 0; i < smallClears.length; ++i) {
			smallClears[i] = new AnimationParams(x, y, 1f, 1f);
		}
	}
	
	@Override
	public void animate(float delta) {
		// The accumulated time picks a point on the alpha curve, which rises from 0 to 1 and then
		// falls back to 0; all six clears share that alpha.
		float alpha = (timer += delta);
		alpha = TransitionManager.getTransition(alphas, alpha, EFFECT_TIME);
		for(int i = 0; i < smallClears.length; ++i) {
			smallClears[i].alpha = alpha;
		}
	}

	@Override
	public void draw() {
		for(int i = 0; i < smallClears.length; ++i) {
			smallClears[i].draw(context);
		}
	}

	@Override
	public boolean isFinished() {
		// The comparison is strict, so the frame that reaches exactly the effect time still counts
		// as running.
		return timer > EFFECT_TIME;
	}
	
}
