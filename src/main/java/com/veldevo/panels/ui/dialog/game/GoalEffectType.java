/*
 * Names the Spine animation for the goal-cleared dialog; getEffectType picks the constant from the
 * stage's goal kinds, and getName returns its animation name.
 */
package com.veldevo.panels.ui.dialog.game;

public enum GoalEffectType {
	SCORE("spine_animation_clear_goal_dialog_points"),
	ITEM("spine_animation_clear_goal_dialog_item"),
	FIRE("spine_animation_clear_goal_dialog_item"),
	FIRE_ITEM("spine_animation_clear_goal_dialog_fire_item"),
	TIME_AND_FIRE("spine_animation_clear_goal_dialog_time_2_3"),
	TIME_AND_ITEM("spine_animation_clear_goal_dialog_time_2_3"),
	TIME_AND_FIRE_AND_ITEM("spine_animation_clear_goal_dialog_time_4"),
	;

	private String name;

	private GoalEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Fire plus item outranks fire alone, which outranks item, and hasTime only selects the time
	 * variant; for example, item and time without fire gives TIME_AND_ITEM. With neither fire nor
	 * item, SCORE is returned whatever hasScore is.
	 */
	static public GoalEffectType getEffectType(boolean hasItem, boolean hasFire, boolean hasScore, boolean hasTime) {
		if (hasFire && hasItem) {
			return hasTime ? TIME_AND_FIRE_AND_ITEM : FIRE_ITEM;
		} else if (hasFire) {
			return hasTime ? TIME_AND_FIRE : FIRE;
		} else if (hasItem) {
			return hasTime ? TIME_AND_ITEM : ITEM;
		} else if (hasScore) {
			return SCORE;
		}
		return SCORE;
	}
}
