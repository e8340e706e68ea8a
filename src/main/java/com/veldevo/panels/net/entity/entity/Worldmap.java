/*
 * Holds one world map record. It has a name, a position, three bgm ids, unlock values, the next
 * world's id, a second set of unlock values with three quest ids, and a stage background colour.
 * decode runs only name through NetUtil.urlDecode. isNewUnlockQuestEnable reports whether any
 * quest id is set. It fulfils Entity with setId, getId, decode and getSerialVersionUID.
 */
package com.veldevo.panels.net.entity.entity;

import com.veldevo.panels.net.tool.NetUtil;

public class Worldmap implements Entity {
    /**
     * Fixed stream version for Java serialization. Changing it breaks deserialization of instances
     * written under the old value.
     */
    private static final long serialVersionUID = 930212340557368152L;

    private int id;
    private String name;
    private int pos_x;
    private int pos_y;
    /**
     * The three bgm ids are separate fields with no index-based getter, unlike the numbered slots
     * in StageEntity.
     */
    private int bgm_id_01;
    private int bgm_id_02;
    private int bgm_id_03;
    private int unlock_gp;
    private int unlock_rank;
    private int next_world_id;
    private int new_conditions_type;
    private int new_unlock_gp;
    private int new_unlock_rank;
    private int new_unlock_time;
    /**
     * A quest id counts as unset when it is 0, which is also its value before a setter runs;
     * isNewUnlockQuestEnable relies on this.
     */
    private int new_unlock_quest1;
    private int new_unlock_quest2;
    private int new_unlock_quest3;
    /**
     * Stored as a plain int, and the setter and getter pass it through with no conversion.
     */
    private int stage_background_color;

    /**
     * 新マップ開放
     */
    public boolean isNewUnlockQuestEnable(){
        // True as soon as any one of the three is nonzero: quest1 = 0, quest2 = 12, quest3 = 0
        // gives true, while all three at 0 gives false. Negative values also count as set, since
        // the test is != 0.
        return (new_unlock_quest1 != 0 || new_unlock_quest2 != 0 || new_unlock_quest3 != 0);
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void decode() {
        // Replaces name with its decoded form in place, so getName returns the raw value until
        // this runs, and a second call decodes it again. All other fields are ints and stay as
        // they are.
        name = NetUtil.urlDecode(name);
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getPos_x() {
        return pos_x;
    }

    public void setPos_x(final int pos_x) {
        this.pos_x = pos_x;
    }

    public int getPos_y() {
        return pos_y;
    }

    public void setPos_y(final int pos_y) {
        this.pos_y = pos_y;
    }

    public int getBgm_id_01() {
        return bgm_id_01;
    }

    public void setBgm_id_01(final int bgm_id_01) {
        this.bgm_id_01 = bgm_id_01;
    }

    public int getBgm_id_02() {
        return bgm_id_02;
    }

    public void setBgm_id_02(final int bgm_id_02) {
        this.bgm_id_02 = bgm_id_02;
    }

    public int getBgm_id_03() {
        return bgm_id_03;
    }

    public void setBgm_id_03(final int bgm_id_03) {
        this.bgm_id_03 = bgm_id_03;
    }

    public int getUnlock_gp() {
        return unlock_gp;
    }

    public void setUnlock_gp(final int unlock_gp) {
        this.unlock_gp = unlock_gp;
    }

    public int getUnlock_rank() {
        return unlock_rank;
    }

    public void setUnlock_rank(final int unlock_rank) {
        this.unlock_rank = unlock_rank;
    }

    public int getNext_world_id() {
        return next_world_id;
    }

    public void setNext_world_id(final int next_world_id) {
        this.next_world_id = next_world_id;
    }

    public int getNew_conditions_type() {
        return new_conditions_type;
    }

    public void setNew_conditions_type(final int new_conditions_type) {
        this.new_conditions_type = new_conditions_type;
    }

    public int getNew_unlock_gp() {
        return new_unlock_gp;
    }

    public void setNew_unlock_gp(final int new_unlock_gp) {
        this.new_unlock_gp = new_unlock_gp;
    }

    public int getNew_unlock_rank() {
        return new_unlock_rank;
    }

    public void setNew_unlock_rank(final int new_unlock_rank) {
        this.new_unlock_rank = new_unlock_rank;
    }

    public int getNew_unlock_time() {
        return new_unlock_time;
    }

    public void setNew_unlock_time(final int new_unlock_time) {
        this.new_unlock_time = new_unlock_time;
    }

    public int getNew_unlock_quest1() {
        return new_unlock_quest1;
    }

    public void setNew_unlock_quest1(final int new_unlock_quest1) {
        this.new_unlock_quest1 = new_unlock_quest1;
    }

    public int getNew_unlock_quest2() {
        return new_unlock_quest2;
    }

    public void setNew_unlock_quest2(final int new_unlock_quest2) {
        this.new_unlock_quest2 = new_unlock_quest2;
    }

    public int getNew_unlock_quest3() {
        return new_unlock_quest3;
    }

    public void setNew_unlock_quest3(final int new_unlock_quest3) {
        this.new_unlock_quest3 = new_unlock_quest3;
    }

    public void setStage_background_color(int stage_background_color) {
        this.stage_background_color = stage_background_color;
    }

    public int getStage_background_color() {
        return stage_background_color;
    }

    /**
     * Returns the static serialVersionUID through the Entity interface.
     */
    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
