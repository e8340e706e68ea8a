/*
 * Supplies title and message text to MessageDialogBase for a billing information dialog, either
 * chosen by carrier from AuthTextManager or passed in directly. The texts are read once in the
 * constructor, so later AuthTextManager changes do not affect an existing instance.
 */
package com.veldevo.googleplay.auth.dialog;

import com.veldevo.googleplay.auth.text.AuthTextManager;
import com.veldevo.googleplay.device.TelecomsCarriers;

public class BillingInfoDialog extends MessageDialogBase {
	public static final String TAG = "BillingInfoDialog";

	private String mTitle = null;
	private String mMessage = null;

	public BillingInfoDialog(TelecomsCarriers carrierId) {
		mTitle = AuthTextManager.get().getBillingInfoTitle();

		// KDDI and DOCOMO get their own text followed by the Google Wallet text; any other carrier
		// gets the Wallet text alone. A null part is concatenated as "null".
		if (carrierId == TelecomsCarriers.KDDI) {
			mMessage = AuthTextManager.get().getBillingInfoAu() +
					AuthTextManager.get().getBillingInfoGooglewallet();
		} else if (carrierId == TelecomsCarriers.DOCOMO) {
			mMessage = AuthTextManager.get().getBillingInfoDocomo() +
					AuthTextManager.get().getBillingInfoGooglewallet();
		} else {
			mMessage = AuthTextManager.get().getBillingInfoGooglewallet();
		}
	}

	public BillingInfoDialog(String title, String message) {
		mTitle = title;
		mMessage = message;
	}

	@Override
	protected String getDialogTitle() {
		return mTitle;
	}

	@Override
	protected String getDialogMessage() {
		return mMessage;
	}

	@Override
	protected String getPositiveButtonLabel() {
		return null;
	}

	@Override
	protected String getNegativeButtonLabel() {
		return null;
	}
}
