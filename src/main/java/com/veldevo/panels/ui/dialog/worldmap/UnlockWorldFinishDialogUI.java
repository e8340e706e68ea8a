/*
 * Shows the world-unlock completion dialog: a cyan header, a Spine character, a gray text window
 * and one orange button. Tapping the button dismisses the dialog and then calls the caller's
 * listener. A resume runnable re-runs show with that same listener.
 */
package com.veldevo.panels.ui.dialog.worldmap;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

/**
 * ワールドアンロック完了ダイアログ.
 */
public class UnlockWorldFinishDialogUI extends DialogUIBaseWindowB {

	private static final String KEY_TEXT_GATE_05 = "gate_05_0062";
	private static final String KEY_TEXT_GATE_06 = "gate_06_0063";
	private static final String KEY_TEXT_GATE_07 = "gate_07_0172";

	private TextDataManager textDataManager = TextDataManager.get();

	/**
	 * 表示.
	 * @param listener ボタン押下時のリスナ
	 * @return 表示できた場合true
	 */
	public boolean show(final OnClickUIListener listener) {
		// No close listener is given here, so the orange button is the only place in this dialog
		// that reaches the caller's listener.
		if (!super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, textDataManager.getText(KEY_TEXT_GATE_05), textDataManager.getFontSize(KEY_TEXT_GATE_05, 38), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, null)) {
			return false;
		}
		// 復帰時のdialog表示設定
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(listener);
			}
		});
		
		this.dialog.addView(new SpineViewGL(Anchor.CENTER,
				new SpineObject(context.getSpineData().getDialogMaggie(), 4, 0, false),
				0, 0));
		// The gray message box is 550 by 95, centred 80 below the middle.
		this.addGrayWindow(
				Anchor.CENTER,
				0,
				-80,
				550,
				95,
				textDataManager.getText(KEY_TEXT_GATE_06),
				textDataManager.getFontSize(KEY_TEXT_GATE_06, 28));
		super.addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -203 - 4
				, 0.8f, 226, textDataManager.getFontSize(KEY_TEXT_GATE_07, 40)
				, textDataManager.getText(KEY_TEXT_GATE_07), new OnClickUIListener() {
					@Override
					public void onClick() {
						// The dialog is dismissed before the listener runs, so the listener acts
						// after this dialog has closed.
						dismiss();
						listener.onClick();
					}
				});

		show();
		return true;
	}
}
