package com.veldevo.googleplay.auth.dialog;

/**
 * A message dialog's texts; a null button label means no such button.
 */
public abstract class MessageDialogBase {
	protected abstract String getDialogTitle();

	protected abstract String getDialogMessage();

	protected abstract String getPositiveButtonLabel();

	protected abstract String getNegativeButtonLabel();
}
