/*
 * Stage kinds, with helpers that sort raw ordinals into the normal route or the extra set, so
 * these checks depend on constant declaration order.
 */
package com.veldevo.panels.stage;

public enum StageType {
	NORMAL,
	TATAMI2_UNUSABLE, // 置けないタタミが2種類に
	ITEM,
	LIMITLESS_SIDE_CHANGE, //山積み中にタタミの面を変更できる
	LIMITLESS_MAGIC_HAND, // 魔法の手
	LIMITLESS_FREE_CHANGE, // 1回だけ任意のタイルを入れ替えられる
	DAILY_QUEST, //お題配置クエスト
	QUESTION,
	MYSTERY_QUEST,
	
	;
	
	public static StageType[] getExtraStageTypes() {
		return new StageType[]{DAILY_QUEST, QUESTION, MYSTERY_QUEST};
	}
	
	/**
	 * Takes an ordinal, not a constant: any int other than the three extra ordinals returns true,
	 * including values outside the enum, e.g. 99.
	 */
	public static boolean isNormalRouteStage(int i) {
		if(i == DAILY_QUEST.ordinal()
				|| i == QUESTION.ordinal()
				|| i == MYSTERY_QUEST.ordinal()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Only DAILY_QUEST and MYSTERY_QUEST count here; QUESTION's ordinal returns false.
	 */
	public static boolean isExtraStage(int i) {
		if(i == DAILY_QUEST.ordinal() 
				|| i == MYSTERY_QUEST.ordinal()) {
			return true;
		}
		return false;
	}

}
