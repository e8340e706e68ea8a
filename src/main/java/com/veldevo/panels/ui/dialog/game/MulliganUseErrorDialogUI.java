/*
 * Shows an error dialog with the dialog character animation, a message in a gray window and one
 * orange button whose click dismisses the dialog and calls the ok listener. When isDialogShown()
 * already reports true, nothing is built, and ok and then finish are called at once instead, each
 * only if non-null.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

/**
 * マリガン使用エラーダイアログ
 *
 */
public class MulliganUseErrorDialogUI extends DialogUIBaseWindowB {

	public static final String KEY_TEXT_ITEM_15 = "item_15_0155";
	public static final String KEY_TEXT_ITEM_18 = "item_18_0158";

	public void show(final OnClickUIListener ok, final OnFinishListener finish) {
		if (!super.initialize(null)) {
			return;
		}
		TextDataManager textData = TextDataManager.get();
		if (!isDialogShown()) {
			// Registered only on the build path, so a resumed dialog calls show again with the
			// same listeners; the log line is written only when logging is enabled.
			DialogUI.setResumeDialogRunnable( new Runnable() {
				@Override
				public void run() {
					if ( BsLog.isEnable() ) BsLog.logi( "SetShowDialog", "true." );
					show( ok, finish );
				}
			} );
			SpineViewGL dialogMaggie = new SpineViewGL(Anchor.CENTER,
					new SpineObject(context.getSpineData().getDialogMaggie(), 5, 0, false), 0, 0);
			dialog.addView(dialogMaggie);

			// Message text and font size come from TextDataManager, and the message label's split
			// length is set to 30.
			addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, textData.getText(KEY_TEXT_ITEM_18),
					textData.getFontSize(KEY_TEXT_ITEM_18, 30)).getFontStyleLabel()
					.setSplitLength(30);

			addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 0.8f,
					226, textData.getFontSize(KEY_TEXT_ITEM_15, 45),
					textData.getText(KEY_TEXT_ITEM_15), new OnClickUIListener() {

						@Override
						public void onClick() {
							dismiss();
							ok.onClick();
						}
					});
			show();
		} else {
			if ( ok != null ) {
				ok.onClick();
			}
			if ( finish != null ){
				finish.onFinish();
			}
		}

	}

}
