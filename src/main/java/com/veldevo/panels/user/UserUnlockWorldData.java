/*
 * Carries progress toward unlocking one world: the target world, two remaining times and how many
 * of its quests are cleared. UserInfo copies these values into its own instance and starts a
 * countdown timer from each time that is above zero.
 */
package com.veldevo.panels.user;

import java.io.Serializable;

public class UserUnlockWorldData implements Serializable {

    public static final int UNLOCK_QUEST_CLEAR_NUM = 3;//クエスト（ステージ）クリア数

    public static final int UNLOCK_INVALID_CODE = -1;

    public static final int UNLOCK_ENABLE_CODE = 0;


    private int worldId; //対象のワールドID

    private int restTime; //解放までの時間


    private int questClearNum; //worldIdのステージ(quest)のクリア数

    private int nextStageTime; //次回解放までの時間

    public UserUnlockWorldData() {
        init();
    }

    /**
     * A null source gives all-zero data, unlike copy(), which ignores null and keeps the current
     * values.
     */
    public UserUnlockWorldData(final UserUnlockWorldData obj) {
        if (obj != null) {
            worldId = obj.worldId;
            restTime = obj.restTime;
            questClearNum = obj.questClearNum;
            nextStageTime = obj.nextStageTime;
        } else {
            init();
        }
    }

    /**
     * Zero in every field is the state that a new or null-sourced object starts from.
     */
    private void init() {
        worldId = 0;
        restTime = 0;
        questClearNum = 0;
        nextStageTime = 0;
    }

    /**
     * Overwrites all four fields from data; null changes nothing.
     */
    public void copy(final UserUnlockWorldData data) {
        if (data != null) {
            worldId = data.worldId;
            restTime = data.restTime;
            questClearNum = data.questClearNum;
            nextStageTime = data.nextStageTime;
        }
    }

    /**
     * Reaching the threshold counts as completion: a clear count of 2 gives false, and 3 or more
     * gives true.
     */
    public boolean isQuestCompleted() {
        if (this.questClearNum >= UNLOCK_QUEST_CLEAR_NUM) {
            return true;
        } else {
            return false;
        }
    }

    public int getWorldId() {
        return worldId;
    }

    public void setWorldId(int worldId) {
        this.worldId = worldId;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public int getQuestClearNum() {
        return questClearNum;
    }

    public void setQuestClearNum(int questClearNum) {
        this.questClearNum = questClearNum;
    }

    public int getNextStageTime() {
        return nextStageTime;
    }

    public void setNextStageTime(int nextStageTime) {
        this.nextStageTime = nextStageTime;
    }

    @Override
    public String toString() {
        return "UserUnlockWorldData{" +
                "worldId=" + worldId +
                ", restTime=" + restTime +
                ", questClearNum=" + questClearNum +
                ", nextStageTime=" + nextStageTime +
                '}';
    }
}
