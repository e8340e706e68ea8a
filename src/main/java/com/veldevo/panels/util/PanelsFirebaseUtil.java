/*
 * Toggles the Firebase account link: a logged-out player is logged in, and a logged-in player is
 * logged out. Login turns app-open ads off for the whole flow, signs in, checks the connection and
 * reloads user data. It shows a success or failure dialog, turns the ads back on when that dialog
 * is closed, and only then calls the caller's listener. Logout shows a disconnect dialog and calls
 * onSuccess when it closes. The three dialog objects are static and shared across calls.
 */
package com.veldevo.panels.util;

import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebase;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.sns.SnsConnectionFailedDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsConnectionSuccessDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsDisconnectedDialogUI;
import com.veldevo.panels.user.UserManager;

/**
 * Firebaseユーティリティ
 */
public class PanelsFirebaseUtil {

	/**
	 * Firebase接続成功ダイアログ
	 */
	private static final SnsConnectionSuccessDialogUI connectionSuccessDialogUI = new SnsConnectionSuccessDialogUI();

	/**
	 * Firebase接続失敗ダイアログ
	 */
	private static final SnsConnectionFailedDialogUI connectionFailedDialogUI = new SnsConnectionFailedDialogUI();

	/**
	 * ログアウトダイアログ
	 */
	private static final SnsDisconnectedDialogUI disconnectedDialogUI = new SnsDisconnectedDialogUI();

	/**
	 * ログイン・ログアウトをトグル
	 * 
	 * @param context
	 * @param onSuccess
	 * @param onFailure
	 */
	public static void toggleLogin(GameContext context, OnFinishListener onSuccess, OnFinishListener onFailure) {
		// Both directions report completion through onSuccess. onFailure can only be reached from
		// login.
		if (BsFirebase.get().isLoggedIn()) {
			logout(onSuccess);
		} else {
			login(context, onSuccess, onFailure);
		}
	}

	/**
	 * ログイン
	 *
	 * @param context
	 * @param onSuccess
	 * @param onFailure
	 */
	private static void login(GameContext context, OnFinishListener onSuccess, OnFinishListener onFailure) {
		// AppOpenAdをオフ
		PlatformFactory.get().setAppOpenAdEnabled(false);

		// The first listener runs when the sign-in step finishes, and the second when it fails.
		// Both paths lead to a dialog that turns ads back on.
		BsFirebase.get().login(context, new OnFinishListener() {
			@Override
			public void onFinish() {
				// エラーなどで接続できていなければ失敗
				if (!PlatformFactory.get().isConnected()) {
					// A finished sign-in is not taken as success: without a network connection it
					// is treated as a failure.
					onLoginFailure(onFailure);
					return;
				}

				// ユーザデータ取得（DL）
				UserManager.get().updateUserData(context, new OnFinishListener() {
					// Only a completed user-data download counts as a successful link.
					@Override
					public void onFinish() {
						onLoginSuccess(onSuccess);
					}
				}, new OnFinishListener() {
					// A sign-in that succeeded but whose data download failed still ends in the
					// failure dialog.
					@Override
					public void onFinish() {
						onLoginFailure(onFailure);
					}
				}, false);

			}
		}, new OnFinishListener() {
			// The sign-in itself failed.
			@Override
			public void onFinish() {
				onLoginFailure(onFailure);
			}
		});
	}

	/**
	 * ログイン成功時の処理
	 *
	 * @param onSuccess
	 */
	private static void onLoginSuccess(OnFinishListener onSuccess) {
		// 連携成功を通知
		BsFirebase.get().notifyLinkSuccess();

		// The ads are re-enabled in the dialog's close handler, so they stay off until the player
		// dismisses the result.
		connectionSuccessDialogUI.show(BsFirebase.get().getDialogType(), new OnClickUIListener() {
			@Override
			public void onClick() {
				// AppOpenAdをオン
				PlatformFactory.get().setAppOpenAdEnabled(true);

				if (onSuccess != null) {
					onSuccess.onFinish();
				}
			}
		});
	}

	/**
	 * ログイン失敗時の処理
	 *
	 * @param onFailure
	 */
	private static void onLoginFailure(OnFinishListener onFailure) {
		// On every failure path the ads are turned back on here, so the flag set at the start of
		// login is restored whatever the outcome.
		connectionFailedDialogUI.show(new OnClickUIListener() {
			@Override
			public void onClick() {
				// AppOpenAdをオン
				PlatformFactory.get().setAppOpenAdEnabled(true);

				if (onFailure != null) {
					onFailure.onFinish();
				}
			}
		});
	}

	/**
	 * ログアウト
	 *
	 * @param onSuccess
	 */
	private static void logout(OnFinishListener onSuccess) {
		// Logout never touches the app-open ad flag, and it calls onSuccess only after the
		// disconnect dialog is closed.
		BsFirebase.get().logout(new OnFinishListener() {
			@Override
			public void onFinish() {
				disconnectedDialogUI.show(BsFirebase.get().getDialogType(), new OnClickUIListener() {
					@Override
					public void onClick() {
						if (onSuccess != null) {
							onSuccess.onFinish();
						}
					}
				});
			}
		});
	}
}
