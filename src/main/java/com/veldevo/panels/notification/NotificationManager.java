/*
 * Schedules the app's local notifications from the user's current timers and can cancel every
 * scheduled one. checkNotification does nothing unless the platform supplies a notification
 * service that reports isEnable(). It then asks UserManager for three intervals and sends one
 * message per LocalNotificationMessages entry. sendMessage drops any entry whose interval is not
 * positive.
 */
package com.veldevo.panels.notification;

import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.notification.LocalNotificationInterface;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;

/**
 * アプリの通知マネージャ
 *
 */
public class NotificationManager {

	//*************************************************
	// 静的フィールド
	//*************************************************
	private static NotificationManager self = new NotificationManager();

	public static NotificationManager get() {
		return self;
	}

	//*************************************************
	// コンストラクタ
	//*************************************************
	private NotificationManager() {

	}

	//*************************************************
	// PUSH通知
	//*************************************************
	/**
	 * ローカルPUSH通知設定
	 */
	public void checkNotification()
	{
		// The platform may return no notification service, so null is checked before isEnable().
		LocalNotificationInterface localNotification = PlatformFactory.get().getLocalNotification();
		if (localNotification != null && localNotification.isEnable()) {

			// スケジュールを一括作成

			// スタミナフル回復時のスケジュール作成
			sendMessage(
					localNotification,
					LocalNotificationMessages.LIFE_RECOVERY,
					null,
					UserManager.get().updateLifeAllRecoveryInterval());

			// 迷宮解禁のスケジュール作成
			sendMessage(
					localNotification,
					LocalNotificationMessages.MYSTERY_QUEST_UNLOCK,
					null,
					UserManager.get().updateWorldUnlockNextQuestInterval());

			// ワールド解禁のスケジュール作成
			UserInfo userInfo = UserManager.get().getUserInfo();
			// World unlock needs user info. Its text is formatted with the open world id plus 1,
			// so id 3 gives 4.
			if (userInfo != null) {
				sendMessage(
						localNotification,
						LocalNotificationMessages.WORLD_UNLOCK,
						userInfo.getOpen_world_id() + 1,
						UserManager.get().updateWorldUnlockRestInterval());
			}
		}
	}

	private void sendMessage(LocalNotificationInterface localNotificationInterface, LocalNotificationMessages message, Integer arg, int interval) {
		// A zero or negative interval means there is nothing to schedule, so no message is sent.
		if (interval > 0) {
			// With an argument, the key's text is formatted with it; without one, the plain text
			// is used.
			localNotificationInterface.sendMessage(
					arg != null ? TextDataManager.get().getTextFormat(message.getBundleKey(), arg) : TextDataManager.get().getText(message.getBundleKey()),
					message.getReqCode(),
					message.getType(),
					interval);
		}
	}

	/**
	 * スケジュール済みのローカル通知を全て破棄
	 */
	public void cancelLocalNotificationSchedule() {
		// 一度全てのPUSH通知スケジュールを解除
		LocalNotificationInterface localNotification = PlatformFactory.get().getLocalNotification();
		// Same null and isEnable guard as checkNotification, so cancelling is a no-op without an
		// enabled service.
		if (localNotification != null && localNotification.isEnable()) {
			localNotification.resetNotificationSchedule();
		}
	}

}
