/*
 * Label whose font scale is derived from a layout font size through its FontStyle. setScale feeds
 * into that font scale, so scaling the label resizes the text rather than the actor.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.veldevo.panels.ui.FontUtil;

/**
 * ラベル。
 * FontStyleを設定し、フォントサイズからスケールを算出する
 */
public class CustomLabel extends Label {

	private int fontAlign;
	private float fontSize;
	private FontUtil.FontStyle fontStyle;

	public CustomLabel(FontUtil.FontStyle fontStyle, int layoutSize, int fontAlign, String text) {
		super(text, fontStyle.getLabelStyle());

		this.fontStyle = fontStyle;
		this.fontSize = layoutSize;
		this.fontAlign = fontAlign;
		setFontSize(layoutSize);
		setAlignment(this.fontAlign);

		// 操作不能にする
		setTouchable(false);
	}

	public void setText(String text) {
		super.setText(text == null ? "" : text);
	}

	public void setFontSize(int layoutSize){
		fontSize = layoutSize;
		setFontScale(fontStyle.getScaleFromFontSize(fontSize));
	}

	/**
	 * Unlike the int overload, a size that maps to a scale of 0 or less is ignored and the
	 * previous size is kept.
	 */
	public void setFontSize(float layoutSize){

		// スケールを算出
		float scale = fontStyle.getScaleFromFontSize(layoutSize);
		if(scale <= 0)	return;

		fontSize = layoutSize;
		setFontScale(scale);
	}

	@Override
	public void setPosition(float x, float y) {
		// The stored alignment is used as the anchor point, so a centred label is placed by its
		// centre.
		setPosition(x, y, fontAlign);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {

		// Scale factors multiply the style's scale: a base of 0.5 with setScale(2, 1) gives a font
		// scale of 1.0 by 0.5, and a zero factor yields a tiny 0.01 scale instead.
		if(scaleX == 0 || scaleY == 0){
			setFontScale(0.01f, 0.01f);
			return;
		}

		float scale = fontStyle.getScaleFromFontSize(fontSize);
		setFontScale(scale * scaleX, scale * scaleY);
	}

	// 操作の可否
	public void setTouchable(boolean touchable) {
		setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
	}
	
	public FontUtil.FontStyle getFontStyle(){
		return fontStyle;
	}

	/**
	 * Truncates, so a size of 12.7 reads back as 12.
	 */
	public int getFontSize(){
		return (int)fontSize;
	}
}
