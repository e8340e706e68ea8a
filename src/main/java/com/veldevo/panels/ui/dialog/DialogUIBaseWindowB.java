/*
 * Shorter variant of the base window, with 16 by 14 grid cells, the close button at (240, 197) and
 * the header at y 260. Each overridden initialize overload writes these values into the inherited
 * fields through paramSet before delegating, because the parent reads them while it builds the
 * frame.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;

public class DialogUIBaseWindowB extends DialogUIBaseWindowA {

	public static final int WindowBGridNumX = 16;
	public static final int WindowBGridNumY = 14;

	public static final int WindowBCloseButtonX = 240;
	public static final int WindowBCloseButtonY = 197;
	public static final int WindowBHeaderPosY = 260;
	public static final int WindowBHeaderWidth = 301;

	public void paramSet(){
		mWindowGridNumX = WindowBGridNumX;
		mWindowGridNumY = WindowBGridNumY;

		mCloseButtonPosX = WindowBCloseButtonX;
		mCloseButtonPosY = WindowBCloseButtonY;
		mHeaderPosY = WindowBHeaderPosY;
		mHeaderWidth = WindowBHeaderWidth;
	}

	//初期化
	@Override
	public boolean initialize(OnClickUIListener close) {
		// When the parent's header overloads call initialize(close), dispatch reaches this
		// override and paramSet runs again, which only reassigns the same constants.
		paramSet();
		return super.initialize(close);
	}

	//初期化 ヘッダー付き
	@Override
	public boolean initialize(HeaderType type,String headerName,int headerSize,FontUtil.FontStyle style,OnClickUIListener close) {
		paramSet();
		return super.initialize(type, headerName, headerSize, style, close);
	}

	//初期化 ヘッダ画像
	@Override
	public boolean initialize(HeaderType type,ResourceNames header,float headerScale,OnClickUIListener close) {
		paramSet();
		return super.initialize(type, header, headerScale, close);
	}

}
