/*
 * Shows the user's support ID: a cyan header, an animated character, a gray box with the ID
 * formatted into localized text, and one orange button that dismisses the dialog and then calls
 * ok.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class SupportIdDialogUI extends DialogUIBaseWindowB{

	public static final String KEY_TEXT_ETC_09 = "etc_09_0119";
	public static final String KEY_TEXT_ETC_10 = "etc_10_0164";
	public static final String KEY_TEXT_ETC_11 = "etc_11_0165";

	/**
	 * Fetched once in the constructor and used by every show.
	 */
	TextDataManager textDataManager;
	public SupportIdDialogUI() {
		super();

		textDataManager = TextDataManager.get();
	}

	public boolean show(final OnClickUIListener ok, final OnClickUIListener close) {

		DialogUIBaseWindowA.HeaderType headerType = DialogUIBaseWindowA.HeaderType.CYAN;
		String headerText = textDataManager.getText(KEY_TEXT_ETC_10);
		int headFontSize = textDataManager.getFontSize(KEY_TEXT_ETC_10, 45);
		FontUtil.FontStyle fontStyle = FontUtil.FontStyle.DIALOG_HEADER_YELLOW;

		if(!super.initialize(headerType, headerText, headFontSize, fontStyle, close)) {
			return false;
		}
		// Registered after initialization succeeds, this runnable rebuilds the dialog with the
		// same ok and close.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				SupportIdDialogUI.this.show(ok, close);
			}
		});

		dialog.addView(new SpineViewGL(Anchor.CENTER
				, new SpineObject(context.getSpineData().getDialogMaggie(),7,0,false)
				,0,0));

		int fontSize = textDataManager.getFontSize(KEY_TEXT_ETC_09, 28);
		// getTextFormat fills the text under KEY_TEXT_ETC_09 with the unique text ID read from
		// UserSettings when show runs, so a rebuilt dialog reads the ID again.
		addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, textDataManager.getTextFormat(KEY_TEXT_ETC_09, UserSettings.get().getUserUniqueTextId()), fontSize);


		float buttonHeight = 0.8f;
		float buttonCenterX = 0;

		float buttonW = 226;

		float buttonY = -207;

		ButtonType backgroundType = ButtonType.ORANGE;


		// The size argument is 45 for Japanese and 35 for any other language. It is then passed to
		// getFontSize together with the button's text key.
		int fs = 45;

		if(!DeviceLanguageUtil.get().isJapanese())
		{
			fs = 35;
		}

		addTwoPatchButton(Anchor.CENTER, backgroundType, (int)buttonCenterX, (int)buttonY, buttonHeight, (int)buttonW, textDataManager.getFontSize(KEY_TEXT_ETC_11, fs), textDataManager.getText(KEY_TEXT_ETC_11), new OnClickUIListener() {

			@Override
			public void onClick() {
				SupportIdDialogUI.this.dismiss();
				ok.onClick();

			}
		});

		super.show();
		return true;
	}
}
