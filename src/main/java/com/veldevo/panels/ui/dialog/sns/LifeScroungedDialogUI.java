/*
 * Shows a dialog with a cyan header from the SEND_LIFE01 text and the dialog Maggie animation.
 * Below them sit a gray window holding the SEND_LIFE02 text formatted with sendFor, and an orange
 * close button that dismisses the dialog before calling close.
 */
package com.veldevo.panels.ui.dialog.sns;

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
import com.veldevo.panels.util.DeviceLanguageUtil;

public class LifeScroungedDialogUI extends DialogUIBaseWindowB{

	private final static String SEND_LIFE01 = "add_0350"; // ライフをおくろう
	private final static String SEND_LIFE02 = "add_0351";
	private static final String KEY_TEXT_ETC_13 = "etc_13_0177"; // 閉じる
	private final static String TAG = LifeScroungedDialogUI.class.getSimpleName();
	/**
	 * Fetched once when the instance is created and reused for every text and size lookup in show.
	 */
	TextDataManager textDataManager = TextDataManager.get();

	public boolean show(final String sendFor, final OnClickUIListener close) {
		if (!super.initialize(DialogUIBaseWindowA.HeaderType.CYAN,
				textDataManager.getText(SEND_LIFE01),
				textDataManager.getFontSize(SEND_LIFE01, 45),
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW,
				close)) {
			// A failed base initialization returns false before any resume runnable is registered.
			return false;
		}

		DialogUI.setResumeDialogRunnable(new Runnable() {
			public void run() {
				// Resuming calls show with the same sendFor and close listener, rebuilding the
				// dialog from scratch.
				show(sendFor, close);
			}
		});

		//マギー
		dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(
				context.getSpineData().getDialogMaggie(), 7, 0, false), 0, 0));

		//テキスト
		addGrayWindow(Anchor.CENTER, 0, -80, 550, 95,
				textDataManager.getTextFormat(SEND_LIFE02, sendFor),
				textDataManager.getFontSize(SEND_LIFE02, 28));
		
		//japanese
		int japaneseFontSize = 45;
		// Non-Japanese devices get 35 instead of 45, and this value is passed with KEY_TEXT_ETC_13
		// to getFontSize for the close label.
		if (!DeviceLanguageUtil.get().isJapanese()) {
			japaneseFontSize = 35;
		}
		
		//close ボタン
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207,
				0.8F, 226,
				textDataManager.getFontSize(KEY_TEXT_ETC_13, japaneseFontSize),
				textDataManager.getText(KEY_TEXT_ETC_13),
				new OnClickUIListener() {
					public void onClick() {
						// Dismissal is requested first, then the same close listener that was
						// given to initialize is notified.
						LifeScroungedDialogUI.this.dismiss();
						close.onClick();
					}
				});

		super.show();
		return true;
	}

}
