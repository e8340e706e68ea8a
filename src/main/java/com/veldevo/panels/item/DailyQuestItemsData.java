/*
 * Holds three daily quest rank rewards as two parallel arrays, where slot i of rankItemId and slot
 * i of rankItemNum together describe one reward. Each getter and setter takes a slot index, and
 * setRankItem writes both halves of one slot at once.
 */
package com.veldevo.panels.item;

import java.util.Arrays;

public class DailyQuestItemsData {

	private final int[] rankItemId;
	private final int[] rankItemNum;

	public DailyQuestItemsData() {
		rankItemId = new int[DailyQuestItemsData.DAILY_QUEST_ITEM_NUM];
		rankItemNum = new int[DailyQuestItemsData.DAILY_QUEST_ITEM_NUM];
		// New int arrays are already zero-filled, so every slot starts as id 0 and count 0 either
		// way.
		for (int i = 0; i < DailyQuestItemsData.DAILY_QUEST_ITEM_NUM; ++i) {
			rankItemId[i] = 0;
			rankItemNum[i] = 0;
		}
	}

	public static final int DAILY_QUEST_ITEM_NUM = 3;

	@Override
	public String toString() {
		return "DailyQuestItemsData{" +
			"rankItemId=" + Arrays.toString(rankItemId) +
			", rankItemNum=" + Arrays.toString(rankItemNum) +
			'}';
	}

	/**
	 * The index must lie in 0..2; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public void setRankItemId(int index, int value) {
		rankItemId[index] = value;
	}

	public int getRankItemId(int index) {
		return rankItemId[index];
	}

	public void setRankItemNum(int index, int value) {
		rankItemNum[index] = value;
	}

	public int getRankItemNum(int index) {
		return rankItemNum[index];
	}

	public void setRankItem(int index, int itemId, int itemNum) {
		rankItemId[index] = itemId;
		rankItemNum[index] = itemNum;
	}
}
