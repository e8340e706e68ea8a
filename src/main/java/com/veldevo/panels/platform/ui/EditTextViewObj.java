/*
 * Adds text editing to a ViewObj: text access, a length cap and a size, with defaults of text size
 * 30 and black color.
 */
package com.veldevo.panels.platform.ui;

import com.badlogic.gdx.graphics.Color;

public interface EditTextViewObj extends ViewObj {
	public static final int DEFAULT_TEXTSIZE = 30;
	public static final Color DEFAULT_COLOR = Color.BLACK;

	public String getText();
	public void setText(String string);
	public void setMaxLength(int length);

	public void setSize(int width, int height);
}
