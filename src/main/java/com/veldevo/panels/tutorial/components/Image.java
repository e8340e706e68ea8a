/*
 * Draws a fixed texture region centred on a given point as a static tutorial element. update does
 * nothing, and draw ignores the highlight region it is passed.
 */
package com.veldevo.panels.tutorial.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.tutorial.TutorialComponent;

public class Image implements TutorialComponent{

	private int x;
	private int y;
	private TextureRegion image;

	public Image(int x, int y,TextureRegion image){
		this.x = x;
		this.y = y;
		this.image = image;
	}

	@Override
	public void draw(GameContext context, GameState state, TextureRegion hightlight) {
			SmartDrawer.draw(context.getBatch(), image, Anchor.CENTER, x, y);
	}

	@Override
	public void update(GameContext context, GameState state) {

	}

}
