/*
 * A positionable text view with settable text, font type and size, color, dimensions and length
 * limits; NativeUI.createTextView sets font type, then size, then position.
 */
package com.veldevo.panels.platform.ui;

import com.badlogic.gdx.graphics.Color;
import com.veldevo.panels.ui.FontUtil;

public interface TextViewObj extends ViewObj {
	public void setText(String text);
	public void setFontSize(float size);
	public void setTextColor(Color color);
	public void setFontType(FontUtil.FontStyle fontStyle);
	public void setIsAnimation(boolean active);
	public void setMaxLength(int value);
	public void setWidth(int width);
	public void setHeight(int height);
	public void setIsSizeFit(boolean sizefit);
	public long getLineNum();
	public void setSplitLength(int value);
	public int getSplitLength();
	public void setPosition(int x, int y);
}
