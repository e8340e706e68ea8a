/*
 * Routes a link request for Facebook or Twitter to that network's util, and each call toggles the
 * current state: a linked account is unlinked, an unlinked one is linked. The caller's failure
 * OnFinishListener is wrapped into the OnClickUIListener those utils expect. One shared ask dialog
 * shows the link notice and the unlink confirmation.
 */
package com.veldevo.panels.util;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.sns.SnsLinkAskDialogUI;

/**
 * SNSユーティリティ
 *
 */
public class PanelsSnsUtil {

	/** SNSアスク表示用ダイアログ */
	private static SnsLinkAskDialogUI askDialogUI = new SnsLinkAskDialogUI();

	/**
	 * SNSログイン
	 *
	 * @param context
	 * @param snsType
	 * @param success
	 * @param failed
	 */
	public static void linkSns(final GameContext context,
			final SnsType snsType,
			final OnFinishListener success,
			final OnFinishListener failed) {
		// The enum has exactly these two values, so every non-null type is routed.
		if (snsType == SnsType.FACEBOOK) {
			linkFacebook(context, success, failed);
		} else if (snsType == SnsType.TWITTER) {
			linkTwitter(context, success, failed);
		}
	}

	/**
	 * Facebookログイン
	 *
	 * @param context
	 * @param success
	 * @param failed
	 */
	public static void linkFacebook(final GameContext context,
			final OnFinishListener success,
			final OnFinishListener failed) {

		// A logged-in account is logged out, so the same call works as both link and unlink.
		if (FriendManager.get().isFacebookLogined()) {
			PanelsFacebookUtil.logoutFacebook(success, createListener(failed));
		} else {
			// true asks the Facebook login to reload user data behind a loading dialog before
			// reporting success.
			PanelsFacebookUtil.loginFacebook(context, success, createListener(failed), true);
		}
	}

	/**
	 * Twitterログイン
	 *
	 * @param context
	 * @param success
	 * @param failed
	 */
	public static void linkTwitter(final GameContext context,
			final OnFinishListener success,
			final OnFinishListener failed) {

		// Twitter follows the same toggle and also passes true for a user-data reload.
		if (FriendManager.get().isTwitterLogined()) {
			PanelsTwitterUtil.logoutTwitter(success, createListener(failed));
		} else {
			PanelsTwitterUtil.loginTwitter(context, success, createListener(failed), true);
		}
	}

	/**
	 * SNSダイアログを起動
	 *
	 * @param ok
	 * @param cancel
	 */
	public static void showSnsAskDialog(OnClickUIListener ok, OnClickUIListener cancel) {
		// SNS連携アスクダイアログ表示
		askDialogUI.showSnsLinkNotice(ok, cancel);
	}

	/**
	 * SNS連携解除ダイアログ
	 *
	 * @param ok
	 * @param cancel
	 */
	public static void showSnsDisconnectAskDialog(OnClickUIListener ok, OnClickUIListener cancel) {
		// Uses the same dialog instance as the link notice.
		askDialogUI.showSnsDisconnectAsk( ok, cancel);
	}

	/**
	 * OnFinishListenerからOnClickUIListenerを生成
	 * 
	 * @param failed
	 * @return
	 */
	private static OnClickUIListener createListener(final OnFinishListener failed) {
		// Adapts the listener type and tolerates a null failed listener, so callers may pass null.
		return new OnClickUIListener() {
			@Override
			public void onClick() {
				if (failed != null) {
					failed.onFinish();
				}
			}
		};
	}

	/**
	 * SNS種別定義
	 */
	public enum SnsType {
		/**
		 * Used by linkSns to pick the network.
		 */
		FACEBOOK,
		TWITTER,
	}
}
