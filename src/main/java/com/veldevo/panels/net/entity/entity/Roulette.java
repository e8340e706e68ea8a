/*
 * Holds an id, world_id, roulette_type and playable_count, each with a getter and setter. It
 * fulfils Entity with an empty decode and getSerialVersionUID.
 */
package com.veldevo.panels.net.entity.entity;

public class Roulette implements Entity {
    private static final long serialVersionUID = 2130123730019947836L;

    private int id;
    private int world_id;
    private int roulette_type;
    private int playable_count;

    /**
     * playable_count is left out of this output, so two instances that differ only in it print the
     * same text.
     */
    @Override
    public String toString() {
        return "Roulette{" +
                "id=" + id +
                ",world_id=" + world_id +
                ",roulette_type=" + roulette_type +
                "}";
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getWorld_id() {
        return world_id;
    }

    public void setWorld_id(int world_id) {
        this.world_id = world_id;
    }

    public int getRoulette_type() {
        return roulette_type;
    }

    public void setRoulette_type(int roulette_type) {
        this.roulette_type = roulette_type;
    }

    public int getPlayable_count() {
        return playable_count;
    }

    public void setPlayable_count(int playable_count) {
        this.playable_count = playable_count;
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
