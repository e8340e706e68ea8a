/*
 * Shows the store review text for the device's language with one orange button that dismisses the
 * dialog and then calls ok. close goes only to the base initialization.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.TextViewObj;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class ReviewDialogUI extends DialogUIBaseWindowB {

	public boolean show(final OnClickUIListener ok, final OnClickUIListener close) {

		if(!super.initialize(close)) {
			return false;
		}

		DialogUI.setResumeDialogRunnable(new Runnable() {

			@Override
			public void run() {
				ReviewDialogUI.this.show(ok, close);
			}
		});

		// The text view comes from the native UI layer, and setSplitLength(40) controls how the
		// long review text is split for display.
		TextViewObj textView = NativeUI.get().createTextView(0 , 68, 30, Anchor.CENTER);
		textView.setSplitLength(40);
		textView.setText(DeviceLanguageUtil.get().getStoreReviewText());

		addView(textView);
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 0.8f, 226, 45, TextDataManager.get().getText("notice_02_0004"),
				new OnClickUIListener() {
					@Override
					public void onClick() {
						dismiss();
						ok.onClick();
					}
				});

		super.show();
		return true;
	}

}
