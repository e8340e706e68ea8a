/*
 * Lists each local notification with its request code, type string and text key.
 */
package com.veldevo.panels.notification;

/**
 * ローカル通知メッセージとキーリスト
 *
 */

public enum LocalNotificationMessages {
	LIFE_RECOVERY(0, "life_recovery", "etc_03_0113"),
	MYSTERY_QUEST_UNLOCK(1, "mystery_quest_unlock", "add_22_0188"),
	/**
	 * Shares the type string of MYSTERY_QUEST_UNLOCK but keeps its own request code, 2.
	 */
	WORLD_UNLOCK(2, "mystery_quest_unlock", "gate_08_0189"),
	;

	// ローカル通知のリクエストコード, タイプ, キー
	private int reqCode;
	private String type, bundleKey;

	private LocalNotificationMessages(int reqCode, String type, String bundleKey) {
		this.reqCode = reqCode;
		this.type = type;
		this.bundleKey = bundleKey;
	}

	public int getReqCode() { return reqCode; }
	public String getType() { return type; }
	public String getBundleKey() { return bundleKey; }
}
