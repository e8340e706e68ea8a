/*
 * Shows one received-item message in a gray box under an animated character, with a single orange
 * button that dismisses the dialog and then calls listener.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;

public class SmartPassIncentiveReceiveDialogUI extends DialogUIBaseWindowB{

	private final static String KEY_TEXT_GP_06 = "gp_06_0171";
	public SmartPassIncentiveReceiveDialogUI() {
		super();
	}

	/**
	 * Returns false without adding views when initialization fails. message is shown as given at
	 * font size 28, and listener must be non-null.
	 */
	public boolean show(final OnClickUIListener listener, final String message) {

		if(!super.initialize(null)) {
			return false;
		}
		// The resume runnable keeps the same listener and message.
		DialogUI.setResumeDialogRunnable(new Runnable() {

			@Override
			public void run() {
				SmartPassIncentiveReceiveDialogUI.this.show(listener,message);
			}
		});

		//スパインアニメ
		dialog.addView(new SpineViewGL(Anchor.CENTER
				, new SpineObject(context.getSpineData().getDialogMaggie(),6,0,false)
				,0,0));

		//テキスト表示
		addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, message, 28);

		//ボタン表示
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 0.8f, 226, TextDataManager.get().getFontSize(KEY_TEXT_GP_06, 40), TextDataManager.get().getText(KEY_TEXT_GP_06), new OnClickUIListener() {

			@Override
			public void onClick() {
				SmartPassIncentiveReceiveDialogUI.this.dismiss();
				listener.onClick();
			}
		});
		super.show();
		return true;
	}
}
