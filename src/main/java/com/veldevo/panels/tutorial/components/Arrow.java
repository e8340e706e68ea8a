/*
 * Draws a looping nudge animation for a tutorial arrow at a fixed point. update accumulates frame
 * time, and draw turns it into a 0.8 s cycle in which the arrow slides 40 px out along its
 * direction while squashing, then eases back.
 */
package com.veldevo.panels.tutorial.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.tutorial.TutorialComponent;

public class Arrow implements TutorialComponent{
	private static final float LOOP_TIME = 0.8f;

	private int x;
	private int y;
	/**
	 * Direction code: 0 moves toward +x, 1 toward +y, 2 toward -x and 3 toward -y, with 0 and 2
	 * swapping the two scales. Any other value draws the arrow still and at its base size.
	 */
	private int dir;
	float timer = 0;

	public Arrow(int x, int y, int dir) {
		this.x = x;
		this.y = y;
		this.dir = dir;
	}

	@Override
	public void draw(GameContext context, GameState state, TextureRegion tutNine) {
		float loopTimer = timer % LOOP_TIME;
		float t = loopTimer / LOOP_TIME;
		float scaleX = 1f;
		float scaleY = 1f;
		float offset = 0;
		// At t = 0.25 the pow2Out fraction is 0.75, giving scaleX 1.15, scaleY 0.85 and a 30 px
		// offset. The second half runs back to rest with pow2In.
		if(t <= 0.5f){
			scaleX = Interpolation.pow2Out.apply(1, 1.2f, t * 2);
			scaleY = Interpolation.pow2Out.apply(1, 0.8f, t * 2);
			offset = Interpolation.pow2Out.apply(0, 40, t * 2);
		}else{
			scaleX = Interpolation.pow2In.apply(1.2f, 1, (t-0.5f) * 2);
			scaleY = Interpolation.pow2In.apply(0.8f, 1, (t-0.5f) * 2);
			offset = Interpolation.pow2In.apply(40, 0, (t-0.5f) * 2);
		}
		int dx = (int)offset;
		int dy = 0;
		switch (dir) {
		case 0:
			float tmp = scaleX;
			scaleX = scaleY;
			scaleY = tmp;
			break;
		case 1:
			dy = (int)offset;
			dx = 0;
			break;
		case 2:
			dx = -(int)offset;
			float tmp3 = scaleX;
			scaleX = scaleY;
			scaleY = tmp3;
			break;
		case 3:
			dx = 0;
			dy = -(int)offset;
			break;
		default:
			dx = 0;
			scaleX = 1f;
			scaleY = 1f;
			break;
		}

		TextureRegion arrow = context.getAnimationData().getArrow();
		SmartDrawer.draw(context.getBatch(), arrow, Anchor.CENTER, x + dx, y + dy, (int)(arrow.getRegionWidth() * scaleX), (int)(arrow.getRegionHeight() * scaleY), 0, (4 - dir) % 4);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getDir() {
		return dir;
	}

	@Override
	public void update(GameContext context, GameState state) {
		timer += context.getDelta();
	}

}
