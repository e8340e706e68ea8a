/*
 * Carries one stage attempt: the user, the device, the stage, whether it is a daily quest, and the
 * item ids set for it.
 */
package com.veldevo.panels.user.stage;

import java.io.Serializable;

/**
 * ステージ挑戦リクエスト(PlayStage の本体、オフライン時は UserStageSynchronize の "play" の1件)
 */
public class StagePlayData implements Serializable {
	private static final long serialVersionUID = -6012714773902185377L;

	private long user_id;
	private long device_id;
	private int stage_id;
	private boolean daily_quest;	// デイリークエストとして挑戦
	private int[] item_ids;			// セットアイテム

	/**
	 * This is the only place that sets any field, and no member here reads them.
	 */
	public StagePlayData(long user_id, long device_id, int stage_id, boolean daily_quest, int[] item_ids) {
		this.user_id = user_id;
		this.device_id = device_id;
		this.stage_id = stage_id;
		this.daily_quest = daily_quest;
		this.item_ids = item_ids;
	}
}
