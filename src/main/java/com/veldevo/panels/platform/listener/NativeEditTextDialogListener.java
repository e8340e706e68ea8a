/*
 * Receives the entered text when the decide button is pressed, or a cancel.
 */
package com.veldevo.panels.platform.listener;

public interface NativeEditTextDialogListener {
	/** 決定ボタン */
	void onDecide(String text);
	/** キャンセルボタン */
	void onCancel();
}
