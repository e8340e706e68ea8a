package com.veldevo.googleplay.auth.layout;

/**
 * The app's resource ids for AuthSelectDialog: its layout, the message text view and the buttons.
 */
public interface AuthSelectDialogLayoutIds {
	int getMainLayoutId();

	int getTextViewId();

	int getInfoButtonId();

	int getMemberButtonId();

	int getCarrierButtonId();

	int getGooglewalletButtonId();

	int getTrialButtonId();
}
