/*
 * Plays one star Spine animation at a given point: animate advances it, draw renders it with the
 * context batch, and the effect ends when the animation reports finished.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.spine.SpineDrawer;

// スコア帳のエフェクト
public class ScoreHouseEffect implements Effect {
	private GameContext context;
	int house;
	SpineDrawer fxStar;
	
	public void initialize(GameContext context, float x, float y, int house) {
		this.house = house;
		this.context = context;
		fxStar = new SpineDrawer(context.getSpineData().getFxStar5());
		fxStar.setPosition(x, y);
	}

	@Override
	public void animate(float dt) {
		fxStar.update(dt);
	}

	@Override
	public void draw() {
		fxStar.draw(context.getBatch());
	}

	@Override
	public boolean isFinished() {
		return fxStar.isFinish();
	}

}
