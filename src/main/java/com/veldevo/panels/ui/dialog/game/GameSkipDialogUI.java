/*
 * Shows a cyan-header dialog with a text field prefilled with 99999 and an OK button. Pressing OK
 * dismisses the dialog and hands the field's text, after PanelsStringUtil.validateItemCodeAscii,
 * to the OnStringInputListener. Each call to show builds the whole layout and registers itself as
 * the resume runnable, so a resumed dialog is rebuilt with the same listeners.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.EditTextViewObj;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;
import com.veldevo.panels.ui.dialog.listener.OnStringInputListener;
import com.veldevo.panels.util.PanelsStringUtil;

/**
 * 文字列を入力して OK で通知するダイアログ
 */
public class GameSkipDialogUI extends DialogUIBaseWindowB {
	private EditTextViewObj editText;
	private ImageViewObj okView;

	public boolean show(final OnStringInputListener input, final OnClickUIListener close,
			final OnFinishListener finish) {
		// If the base window fails to initialize, nothing is built and false is returned.
		if (!super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, "GameSkipDialogUI", 34,
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close)) {
			return false;
		}
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(input, close, finish);
			}
		});

		addGrayWindow(Anchor.CENTER, 0, -80, 550, 95);

		editText = NativeUI.get().createEditTextView(0, -120, 612, 132, Anchor.CENTER);
		// Input is capped at 8 characters, and the prefilled value uses 5 of them.
		editText.setMaxLength(8);
		editText.setText("99999");
		addView(editText);

		// OK ボタン
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 1.0f, 226, 45, "OK",
				new OnClickUIListener() {
					@Override
					public void onClick() {
						dismiss();
						input.onInput(PanelsStringUtil.validateItemCodeAscii(editText.getText()));
					}
				});

		show();
		return true;
	}

}
