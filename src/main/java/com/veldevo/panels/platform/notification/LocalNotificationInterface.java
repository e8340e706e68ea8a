/*
 * Schedules a local notification from a message, key, action and time, clears the schedule, and
 * reports availability.
 */
package com.veldevo.panels.platform.notification;

public interface LocalNotificationInterface {
	/**
	 * 通知をセット
	 * @param message  メッセージ
	 */
	public void sendMessage(String message, int key, String action, int time);

	/**
	 * 通知をリセット
	 */
	public void resetNotificationSchedule();
	
	boolean isEnable();
}
