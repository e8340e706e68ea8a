/*
 * Shows a fixed notice after an SNS connection fails: a cyan header, an image and a body text,
 * with ok passed to initialize as the close listener. The header size argument is 45 for Japanese
 * and 40 otherwise. A rebuild runnable is registered so DialogUI can show it again with the same
 * listener.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class SnsConnectionFailedDialogUI extends DialogUIBaseWindowB {

	public static final String KEY_TEXT_FB_07 = "fb_07_0082";
	public static final String KEY_TEXT_FB_08 = "fb_08_0083";


	public void show(final OnClickUIListener ok) {
		int fontSize = (DeviceLanguageUtil.get().isJapanese() ? 45 : 40);
		if (super.initialize(
				HeaderType.CYAN,
				TextDataManager.get().getText(KEY_TEXT_FB_07),
				TextDataManager.get().getFontSize(KEY_TEXT_FB_07, fontSize),
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW,
				ok) == false) {
			return;
		}
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				SnsConnectionFailedDialogUI.this.show(ok);
			}
		});
		// マギー追加
		addImage(Anchor.CENTER_LOWERLEFT, -128, -114, 1f, ResourceNames.IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE4);
		// 本文↓
		addText(Anchor.CENTER, 0, -182, TextDataManager.get().getFontSize(KEY_TEXT_FB_08, 30), TextDataManager.get().getText(KEY_TEXT_FB_08)).setAlignment(Align.bottom);
		// Reached only when initialize succeeded, since a failure returns before any part is
		// added.
		show();
	}
}
