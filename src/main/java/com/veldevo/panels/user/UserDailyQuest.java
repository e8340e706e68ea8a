/*
 * Serializable record of one daily quest for the user. It holds the quest id, whether it can be
 * played, whether its item can be received, and its stage and item ids. The copy constructor and
 * copy duplicate every field, so a caller can hold an independent snapshot.
 */
package com.veldevo.panels.user;

import java.io.Serializable;

public class UserDailyQuest implements Serializable {
    private long id;
    private boolean playable;
    private boolean item_receivable;
    private int stage_id;
    private int daily_quest_item_id;

    @Override
    public String toString() {
        return "UserDailyQuest{" +
                "id=" + id +
                ", playable=" + playable +
                ", item_receivable=" + item_receivable +
                ", stage_id=" + stage_id +
                ", daily_quest_item_id=" + daily_quest_item_id +
                '}';
    }

    /**
     * All fields start at zero or false.
     */
    public UserDailyQuest() {
        id = 0;
        playable = false;
        item_receivable = false;
        stage_id = 0;
        daily_quest_item_id = 0;
    }
    public UserDailyQuest(UserDailyQuest src){
        this();
        // With a null source the new object keeps those defaults.
        copy(src);
    }
    public void copy(UserDailyQuest src){
        // A null source leaves this object unchanged rather than throwing.
        if(src != null){
            id = src.id;
            playable = src.playable;
            item_receivable = src.item_receivable;
            stage_id = src.stage_id;
            daily_quest_item_id = src.daily_quest_item_id;
        }
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isItem_receivable() {
        return item_receivable;
    }

    public void setItem_receivable(boolean item_receivable) {
        this.item_receivable = item_receivable;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public int getDaily_quest_item_id() {
        return daily_quest_item_id;
    }

    public void setDaily_quest_item_id(int daily_quest_item_id) {
        this.daily_quest_item_id = daily_quest_item_id;
    }
}
