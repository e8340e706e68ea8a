/*
 * An Entity row pairing a name with a text value, both read through getters. decode is empty, so
 * unlike NewsData no URL decoding happens here, and getText returns the stored text unchanged;
 * getSerialVersionUID returns the class's fixed serial id.
 */
package com.veldevo.panels.net.entity.entity;

/**
 * システムテキストマスタ(system_text_master)の1行. 名前で引くテキスト(主にURL).
 */
public class SystemTextMaster implements Entity {
    private static final long serialVersionUID = -265974605914954027L;

    private int id;
    private String name;
    private String text;

    @Override
    public String toString() {
        return "SystemTextMaster{" +
                "id=" + id +
                ", name=" + name +
                ", text=" + text +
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

    public String getText() {
        return text;
    }

    @Override
    public void decode() {

    }

    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
