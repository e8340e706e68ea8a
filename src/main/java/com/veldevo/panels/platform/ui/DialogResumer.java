/*
 * Shows and dismisses DialogViewObj dialogs and can pause and resume them, with a runnable
 * registered for resuming.
 */
package com.veldevo.panels.platform.ui;

public interface DialogResumer {
	/**
	 * 初期化
	 */
	void initialize();

	/**
	 * ダイアログ停止
	 */
	void pause();

	/**
	 * ダイアログ再開
	 */
	void resume();

	boolean isSuspend();

	/**
	 * ダイアログ表示
	 */
	void show(DialogViewObj dialog);

	/**
	 * ダイアログ閉じる
	 */
	void dismiss();

	/**
	 * ダイアログ閉じる
	 */
	void fastDismiss();

	void setResumeDialogRunnable(Runnable runnable);
}
