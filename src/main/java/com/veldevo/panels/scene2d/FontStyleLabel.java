/*
 * Group that wraps one Label, sized either by a fixed scale on a BitmapFont or by a FontStyle
 * layout size. setText can wrap the text at splitLength, measures it with a GlyphLayout to set the
 * group's width and height, and re-applies the stored position to the label. A SpineObject can be
 * attached so that a per-frame action copies its first slot's colour onto the label.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.util.PanelsStringUtil;
import com.esotericsoftware.spine.Slot;

/**
 * ラベル。
 * FontStyleを設定し、フォントサイズからスケールを算出する
 */
public class FontStyleLabel extends Group {

	private Label label;
	private GlyphLayout glyphLayout;
	private String text;
	private float fontSize;
	private int baseX;
	private int baseY;
	private int offsetX;
	private int offsetY;
	private boolean isVisible;
	private Anchor anchor;
	private BitmapFont font;	// ビットマップフォント
	private int splitLength;	// 最大改行長
	private SpineDrawer spineDrawer;
	private GameContext gameContext;
	private FontUtil.FontStyle fontStyle;

	/**
	 * With this constructor fontStyle stays null and fontSize stays 0, so the setFontSize
	 * overloads can't be used on the result.
	 */
	public FontStyleLabel(GameContext gameContext, Anchor anchor, BitmapFont font, float scale){
		this.text = "";
		this.offsetX = 0;
		this.offsetY = 0;
		this.isVisible = true;
		this.splitLength = 0;
		this.anchor = anchor;
		this.glyphLayout = new GlyphLayout();
		this.font = font;

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = font;
		label = new Label("", style);
		label.setFontScale(scale);

		this.gameContext = gameContext;
		setAlignment(Align.center);

		addActor(label);
	}

	public FontStyleLabel(GameContext gameContext, Anchor anchor, FontUtil.FontStyle style, int layoutSize){

		this.fontStyle = style;
		this.fontSize = layoutSize;
		this.text = "";
		this.offsetX = 0;
		this.offsetY= 0;
		this.isVisible = true;
		this.splitLength = 0;
		this.anchor = anchor;
		this.glyphLayout = new GlyphLayout();
		label = new Label("", style.getLabelStyle());
		font = style.getFont();

		this.gameContext = gameContext;
		setFontSize(layoutSize);
		setAlignment(Align.center);
		
		addActor(label);
	}

	@Override
	public float getWidth() {
		return super.getWidth();
	}

	public void setText(String text){
		if(text == null)	return;
		// The unwrapped text is kept, so setSplitLength can rewrap from the original rather than
		// from lines that are already broken.
		this.text = text;

		// 改行する
		if(splitLength > 0)	text = PanelsStringUtil.splitStringLength(text, splitLength);

		// Measured with the unscaled font; both the width and the height are then multiplied by
		// the label's X font scale.
		glyphLayout.setText(font, text);

		label.setText(text);
		setWidth(glyphLayout.width * label.getFontScaleX());
		setHeight(glyphLayout.height * label.getFontScaleX());
		setPosition(baseX, baseY);
	}

	public void setFontSize(int layoutSize){
		this.fontSize = layoutSize;
		if(label != null)	label.setFontScale(fontStyle.getScaleFromFontSize(fontSize));
	}

	public void setFontSize(float layoutSize){

		// スケールを算出
		float scale = fontStyle.getScaleFromFontSize(layoutSize);
		if(scale <= 0)	return;

		this.fontSize = layoutSize;
		if(label != null)	label.setFontScale(scale);
	}

	/**
	 * An overload, not an override of Group.setPosition: it moves only the label inside the group,
	 * offset by offsetX and offsetY, which stay 0 in this class.
	 */
	public void setPosition(int baseX, int baseY){
		this.baseX = baseX;
		this.baseY = baseY;
		if(label != null){
			label.setPosition(baseX + offsetX, baseY + offsetY);
		}
	}

	public void setAlignment(int align) {
		if(label != null)	label.setAlignment(align);
	}

	public void setSplitLength(int splitLength) {
		this.splitLength = splitLength;
		setText(text);
	}

	/**
	 * The colour is set on the BitmapFont object itself as well as on the label; a null font or a
	 * null colour is ignored.
	 */
	public void setColor(Color color) {
		if(font == null || color == null)	return;
		font.setColor(color);
		label.setColor(color);
	}

	/**
	 * Only the label is hidden; the group's own visible flag is untouched, and isVisible reports
	 * this field.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		if(label != null)	label.setVisible(isVisible);
	}

	// 操作の可否
	public void setTouchable(boolean touchable) {
		if(label != null)	label.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
	}
	
	public void setSpineObject(SpineObject spineObject){
		
		// Each call adds another action to the label; the earlier one ends then.
		spineDrawer = new SpineDrawer(spineObject);
		setEffectiveColorChange();
	}
	
	private void setEffectiveColorChange(){
		
		if(spineDrawer == null)	return;
		final SpineDrawer drawer = spineDrawer;
		
		// カラーを合わせる (runs while the label is on the stage, and goes with it)
		label.addAction(new Action() {
			@Override
			public boolean act(float delta) {	
				
				// Reads the field, so on the frame this action ends it already applies the newer
				// drawer; returning true removes the action from the label.
				spineDrawer.apply();
				// The label takes the colour of the skeleton's first slot, so the skeleton needs
				// at least one slot.
				Slot slot = spineDrawer.getSpineObject().getSkeleton().getSlots().get(0);
				setColor(slot.getColor());
				return drawer != spineDrawer;
			}
		});
	}

	public boolean isVisible(){
		return isVisible;
	}
	
	public FontUtil.FontStyle getFontStyle(){
		return fontStyle;
	}

	public Label getLabel(){
		return label;
	}

	public int getFontSize(){
		return (int)fontSize;
	}

	public BitmapFont getFont(){
		return font;
	}

	/**
	 * Only the field changes and the label's style keeps its font; later setText measurement and
	 * setColor use the new font.
	 */
	public void setFont(BitmapFont font){
		this.font = font;
	}
}
