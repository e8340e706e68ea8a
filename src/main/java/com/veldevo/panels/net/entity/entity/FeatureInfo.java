/*
 * An Entity row pairing an id with a feature name and its base points; the id is the only value
 * with a setter. It meets the Entity contract with an id setter, a getter for the class's fixed
 * serialVersionUID, and a decode that changes nothing, so name and points are returned as stored.
 */
package com.veldevo.panels.net.entity.entity;

/**
 * 特徴マスタ(feature)の1行. name は ai.Features の定数名.
 */
public class FeatureInfo implements Entity {
    private static final long serialVersionUID = -3721002129127614953L;

    private int id;
    private String name;
    private int base_points;

    @Override
    public String toString() {
        return "FeatureInfo{" +
                "id=" + id +
                ", name=" + name +
                ", base_points=" + base_points +
                '}';
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBasePoints() {
        return base_points;
    }

    @Override
    public void decode() {

    }

    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
