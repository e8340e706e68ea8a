/*
 * Holds an id with android_version, ios_version, stage_level, gp and time as ints, each with a
 * getter and setter. It fulfils Entity with an empty decode and getSerialVersionUID.
 */
package com.veldevo.panels.net.entity.entity;

public class StoreReview implements Entity {
    private static final long serialVersionUID = 3790033475176127258L;

    private int id;
    /**
     * All five values start at 0 until set, and the setters accept any int without a range check.
     */
    private int android_version;
    private int ios_version;
    private int stage_level;
    private int gp;
    private int time;

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(final int android_version) {
        this.android_version = android_version;
    }

    public int getIos_version() {
        return ios_version;
    }

    public void setIos_version(final int ios_version) {
        this.ios_version = ios_version;
    }

    public int getStage_level() {
        return stage_level;
    }

    public void setStage_level(final int stage_level) {
        this.stage_level = stage_level;
    }

    public int getGp() {
        return gp;
    }

    public void setGp(final int gp) {
        this.gp = gp;
    }

    public int getTime() {
        return time;
    }

    public void setTime(final int time) {
        this.time = time;
    }

    /**
     * Prints all six fields in declaration order, id first.
     */
    @Override
    public String toString() {
        return "StoreReview{" +
                "id=" + id +
                ", android_version=" + android_version +
                ", ios_version=" + ios_version +
                ", stage_level=" + stage_level +
                ", gp=" + gp +
                ", time=" + time +
                '}';
    }

    /**
     * Does nothing; every field is an int, so there is no text to decode.
     */
    @Override
    public void decode() {

    }

    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
