/*
 * Shows a tutorial speech window holding localized text that fades in over 0.3 s. The constructor
 * looks up the text and font size for a tag in the device language and sets the font's scale once.
 * draw paints the window, shrunk on tall screens, then the wrapped text with the same fade alpha.
 */
package com.veldevo.panels.tutorial.components;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.tutorial.Tutorial;
import com.veldevo.panels.tutorial.TutorialComponent;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class Baloon implements TutorialComponent{

	private static final float ANIME_TIME = 0.3f;

	private int x;
	private int y;
	private float timer = 0;
	private final BitmapFont font;
	private String text;
	private int size;

	public Baloon(Tutorial tutorial, int x, int y, String tag, BitmapFont font, GameContext context) {
		this.x = x;
		this.y = y;
		this.font = font;
		text = tutorial.getTutorialText(tag, DeviceLanguageUtil.get().getLanguage());
		text = text.replace("$", "\n");
		// A size of 0 gives scale 1. Any other size is relative to 40, so 48 gives 1.2. On tall
		// screens either value is multiplied by the tablet scale times 0.9. The scale is stored on
		// the font object itself, not on this component.
		size = tutorial.getFontSize(tag, DeviceLanguageUtil.get().getLanguage());

		float scale;
		if(size != 0){
			scale = size /40.0f;
			if(context.isOverHeight()){
				scale *= context.getTabletScale() * 0.9f;
			}
		}else{
			if(context.isOverHeight()){
				scale = 1 * context.getTabletScale() * 0.9f;
			}else{
				scale = 1;
			}

		}
		font.getData().setScale(scale);
	}

	@Override
	public void draw(GameContext context, GameState state, TextureRegion tutNine) {
		float t = Math.min(1, timer / ANIME_TIME);
		TextureRegion tutWindow = context.getAnimationData().getTutorialWindow();

		int textOffset = 40;
		if(context.isOverHeight()){
			int width = (int)(tutWindow.getRegionWidth() * context.getTabletScale());
			int height = (int)(tutWindow.getRegionHeight() * context.getTabletScale());
			// Centres the shrunken window. With a 600 px region and tablet scale 0.8, the window
			// is 480 wide and moves 60 px right. The text start then moves 30 px, or the full 60
			// when isOverHeightEx holds.
			int offset = (tutWindow.getRegionWidth() - width) / 2;
			if(!context.isOverHeightEx()){
				textOffset += offset / 2;
			}else{
				textOffset += offset;
			}
			int coverY = y;
			SmartDrawer.draw(context.getBatch(), tutWindow, Anchor.UPPERLEFT, x + offset, coverY, width, height, 0, 0, t);
		}else{
			SmartDrawer.draw(context.getBatch(), tutWindow, Anchor.UPPERLEFT, x, y, 0, t);
		}
		context.getBatch().enableBlending();
		font.setColor(1, 1, 1, t);
		if(DeviceLanguageUtil.get().getLanguage() == LanguageCodeType.AR){
			// Text wraps at 600 px and is right aligned for Arabic.
			font.draw(context.getBatch(), text, x + textOffset, y -35, 600, Align.right, true);
		}else{
			font.draw(context.getBatch(), text, x + textOffset, y - 35, 600, Align.left, true);
		}
	}

	@Override
	public void update(GameContext context, GameState state) {
		timer += context.getDelta();
	}

}
