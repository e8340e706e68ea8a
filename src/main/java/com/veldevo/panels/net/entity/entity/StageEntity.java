/*
 * Holds one stage record: ids for its world map, map and script, a name, a level, a position, a
 * type, three next-stage ids, three item-sell ids and an item pack id. getNextStageId and
 * getItemSellId turn an index from 0 to 2 into one of the three numbered fields, so a slot can be
 * read by number. It fulfils Entity with an empty decode and getSerialVersionUID.
 */
package com.veldevo.panels.net.entity.entity;

public class StageEntity implements Entity {
    /**
     * Fixed stream version for Java serialization. Changing it breaks deserialization of instances
     * written under the old value.
     */
    private static final long serialVersionUID = -1930050327586257748L;

    private int id;
    private int worldmap_id;
    private String name;
    private int level;
    private int map_id;
    private int script_id;
    private int pos_x;
    private int pos_y;
    /**
     * These three slots are also read by index through getNextStageId, and a slot that was never
     * set holds 0.
     */
    private int next_stage_id1;
    private int next_stage_id2;
    private int next_stage_id3;
    private int type;
    /**
     * These three slots are also read by index through getItemSellId, with 0 for a slot never set.
     */
    private int item_sell_id1;
    private int item_sell_id2;
    private int item_sell_id3;
    private int item_pack_id;


    @Override
    public String toString() {
        // Prints every field, with name wrapped in single quotes. The prefix reads StageInfo
        // rather than the class name.
        return "StageInfo{" +
                "id=" + id +
                ", worldmap_id=" + worldmap_id +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", map_id=" + map_id +
                ", script_id=" + script_id +
                ", pos_x=" + pos_x +
                ", pos_y=" + pos_y +
                ", next_stage_id1=" + next_stage_id1 +
                ", next_stage_id2=" + next_stage_id2 +
                ", next_stage_id3=" + next_stage_id3 +
                ", type=" + type +
                ", item_sell_id1=" + item_sell_id1 +
                ", item_sell_id2=" + item_sell_id2 +
                ", item_sell_id3=" + item_sell_id3 +
                ", item_pack_id=" + item_pack_id +
                '}';
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(final int id) {
        this.id = id;
    }

    public int getWorldmap_id() {
        return worldmap_id;
    }

    public void setWorldmap_id(final int worldmap_id) {
        this.worldmap_id = worldmap_id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public int getMap_id() {
        return map_id;
    }

    public void setMap_id(final int map_id) {
        this.map_id = map_id;
    }

    public int getScript_id() {
        return script_id;
    }

    public void setScript_id(final int script_id) {
        this.script_id = script_id;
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

    public int getNext_stage_id1() {
        return next_stage_id1;
    }

    public void setNext_stage_id1(final int next_stage_id1) {
        this.next_stage_id1 = next_stage_id1;
    }

    public int getNext_stage_id2() {
        return next_stage_id2;
    }

    public void setNext_stage_id2(final int next_stage_id2) {
        this.next_stage_id2 = next_stage_id2;
    }

    public int getNext_stage_id3() {
        return next_stage_id3;
    }

    public void setNext_stage_id3(final int next_stage_id3) {
        this.next_stage_id3 = next_stage_id3;
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public int getItem_sell_id1() {
        return item_sell_id1;
    }

    public void setItem_sell_id1(final int item_sell_id1) {
        this.item_sell_id1 = item_sell_id1;
    }

    public int getItem_sell_id2() {
        return item_sell_id2;
    }

    public void setItem_sell_id2(final int item_sell_id2) {
        this.item_sell_id2 = item_sell_id2;
    }

    public int getItem_sell_id3() {
        return item_sell_id3;
    }

    public void setItem_sell_id3(final int item_sell_id3) {
        this.item_sell_id3 = item_sell_id3;
    }

    public int getItem_pack_id() {
        return item_pack_id;
    }

    public void setItem_pack_id(final int item_pack_id) {
        this.item_pack_id = item_pack_id;
    }

    /**
     * Maps num 0, 1 and 2 to next_stage_id1, next_stage_id2 and next_stage_id3, so
     * getNextStageId(1) returns next_stage_id2. Any other num, such as -1 or 3, returns 0. That is
     * the same value an unset slot holds, so a 0 result does not show which case occurred.
     */
    public int getNextStageId(final int num) {
        if (num == 0) {
            return next_stage_id1;
        } else if (num == 1) {
            return next_stage_id2;
        } else if (num == 2) {
            return next_stage_id3;
        }
        return 0;
    }

    /**
     * Uses the same index rule as getNextStageId: 0, 1 and 2 select item_sell_id1 to
     * item_sell_id3, and any other num returns 0.
     */
    public int getItemSellId(final int num) {
        if (num == 0) {
            return item_sell_id1;
        } else if (num == 1) {
            return item_sell_id2;
        } else if (num == 2) {
            return item_sell_id3;
        }
        return 0;
    }

    /**
     * Does nothing, so name keeps the value it was set to.
     */
    @Override
    public void decode() {

    }

    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
