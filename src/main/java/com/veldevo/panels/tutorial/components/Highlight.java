/*
 * Lets one fixed rectangle, placed relative to a screen anchor, show through a highlight layer
 * during a tutorial step. update does nothing.
 */
package com.veldevo.panels.tutorial.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.tutorial.TutorialComponent;

public class Highlight implements TutorialComponent{

	private int x;
	private int y;
	private int w;
	private int h;
	private Anchor anchor;

	public Highlight(int x, int y, int w, int h,Anchor anchor){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.anchor = anchor;
	}

	@Override
	public void draw(GameContext context, GameState state, TextureRegion hightlight) {
			// The anchor turns x and y into screen coordinates against the world viewport. The
			// texture is cut at the same spot it is drawn, and flipped vertically after setRegion
			// resets its coordinates.
			int sx = anchor.screenAnchorX(x, NativeUI.get().getWorldViewport());
			int sy = anchor.screenAnchorY(y, NativeUI.get().getWorldViewport());

			hightlight.setRegion(sx, sy, w, h);
			hightlight.flip(false, true);
			SmartDrawer.draw(context.getBatch(), hightlight, Anchor.LOWERLEFT, sx, sy);
	}

	@Override
	public void update(GameContext context, GameState state) {
	}

}
