/*
 * Draws a fixed block of tutorial text at a given position, wrapped to a set width and left
 * aligned.
 */
package com.veldevo.panels.tutorial.components;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.tutorial.Tutorial;
import com.veldevo.panels.tutorial.TutorialComponent;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class Text implements TutorialComponent{

	private int x;
	private int y;
	private int width;
	private String text;

	public Text(int x, int y, String text, int width, Tutorial tutorial){
		this.x = x;
		this.y = y;
		this.width = width;
		// The text is expanded once for the device language, and each $ becomes a line break. A
		// language change after construction is not picked up.
		text = tutorial.expandString(text, DeviceLanguageUtil.get().getLanguage());
		text = text.replace("$", "\n");
		this.text = text;
	}

	@Override
	public void draw(GameContext context, GameState state, TextureRegion hightlight) {
		// The font is fetched from the asset manager on every draw. It is drawn with whatever
		// color and scale that font object currently holds.
		BitmapFont font = ((BitmapFont)context.getAssetManager().get(FontUtil.getLangFontFileName()));
		font.draw(context.getBatch(), text, x, y, width, Align.left, true);
	}

	@Override
	public void update(GameContext context, GameState state) {
	}

}
