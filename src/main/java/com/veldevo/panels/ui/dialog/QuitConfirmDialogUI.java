/*
 * Shows a red-headed confirmation dialog with an animated character and two buttons side by side,
 * and reports the choice through one OnYesNoButtonListener. Each button dismisses the dialog
 * before calling the listener: the green one passes false and the cyan one passes true.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.listener.OnYesNoButtonListener;

public class QuitConfirmDialogUI extends DialogUIBaseWindowB{

	public static final String KEY_TEXT_END_01 = "end_01_0159";
	public static final String KEY_TEXT_END_02 = "end_02_0160";
	public static final String KEY_TEXT_END_03 = "end_03_0161";

	/**
	 * Looked up once in the constructor and reused on every show.
	 */
	private TextDataManager textDataManager;

	public QuitConfirmDialogUI() {
		super();

		textDataManager = TextDataManager.get();
	}

	/**
	 * Returns false, with no views added, when base initialization fails. listener must be
	 * non-null, since both buttons call it.
	 */
	public boolean show(final OnYesNoButtonListener listener) {

		DialogUIBaseWindowA.HeaderType headerType = DialogUIBaseWindowA.HeaderType.RED;
		String headerText = textDataManager.getText(KEY_TEXT_END_01);
		int headFontSize = textDataManager.getFontSize(KEY_TEXT_END_01, 45);
		FontUtil.FontStyle fontStyle = FontUtil.FontStyle.DIALOG_HEADER_YELLOW;

		if(!super.initialize(headerType, headerText, headFontSize, fontStyle, null)) {
			return false;
		}
		// The resume runnable rebuilds the dialog with the same listener.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				QuitConfirmDialogUI.this.show(listener);
			}
		});

		float buttonHeight = 0.8f;
		float buttonW = 226;
		// Both buttons share this row, y = -258, and the same width and height. x = -285 places
		// the green button to the left of the cyan one at x = 10.
		float buttonY = -300 + 42;

		ButtonType backgroundType = ButtonType.GREEN;
		String buttonText = textDataManager.getText(KEY_TEXT_END_02);
		int buttonFontSize = textDataManager.getFontSize(KEY_TEXT_END_02, 45);
		final float centerX = -285;
		dialog.addView(new SpineViewGL(Anchor.CENTER
				, new SpineObject(context.getSpineData().getDialogMaggie(),5,0,false)
				,0,0));
		addTwoPatchButton(Anchor.CENTER_LOWERLEFT, backgroundType, (int)centerX, (int)buttonY, buttonHeight, (int)buttonW, buttonFontSize,buttonText,new OnClickUIListener() {

			@Override
			public void onClick() {
				dismiss();
				listener.onClick(false);
			}
		});

		backgroundType = ButtonType.CYAN;
		buttonText = textDataManager.getText(KEY_TEXT_END_03);
		buttonFontSize = textDataManager.getFontSize(KEY_TEXT_END_03, 45);
		final float centerX2 = 10;
		addTwoPatchButton(Anchor.CENTER_LOWERLEFT, backgroundType, (int)centerX2, (int)buttonY, buttonHeight, (int)buttonW, buttonFontSize,buttonText,new OnClickUIListener() {

			@Override
			public void onClick() {
				dismiss();
				listener.onClick(true);
			}
		});

		super.show();
		return true;
	}
}
