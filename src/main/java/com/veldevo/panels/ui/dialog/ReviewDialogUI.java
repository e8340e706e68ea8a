package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.TextViewObj;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.util.DeviceLanguageUtil;

/**
 * Dialog that shows the store review text for the device language.
 */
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

		TextViewObj textView = NativeUI.get().createTextView(0 , 68, 30, Anchor.CENTER);
		// The review text is split at length 40 so the localized text wraps inside the window.
		textView.setSplitLength(40);
		textView.setText(DeviceLanguageUtil.get().getStoreReviewText());

		addView(textView);

		return true;
	}

}
