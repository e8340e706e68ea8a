/*
 * Declares the platform's native dialog hooks: a yes/no question or an error message, reporting
 * the chosen YES, NO or CANCEL result through a callback.
 */
package com.veldevo.panels.virtual;

public interface NativeDialogBuilder
{
	enum DialogResult
	{
		YES, NO, CANCEL
	}

	interface OnNativeDialogClosed
	{
		void onDialogClosed(DialogResult result);
	}

	void showQuestionDialog(String title, String message, String yes, String no, OnNativeDialogClosed listener);

	void showErrorDialog(String title, String message, OnNativeDialogClosed listener);
}
