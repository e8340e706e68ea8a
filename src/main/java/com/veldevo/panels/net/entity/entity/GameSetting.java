/*
 * An Entity row mapping a setting name to an int value, both read through getters, with setId as
 * the only mutator. decode is empty, so name and value come back exactly as stored, and
 * getSerialVersionUID exposes the class's fixed serial id.
 */
package com.veldevo.panels.net.entity.entity;

/**
 * 設定マスタ(settings)の1行. 名前と整数値の組.
 */
public class GameSetting implements Entity {
    private static final long serialVersionUID = 1037061608056853088L;

    private int id;
    private String name;
    private int value;

    @Override
    public String toString() {
        return "GameSetting{" +
                "id=" + id +
                ", name=" + name +
                ", value=" + value +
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

    public int getValue() {
        return value;
    }

    @Override
    public void decode() {

    }

    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
