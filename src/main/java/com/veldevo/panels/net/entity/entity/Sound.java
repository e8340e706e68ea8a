/*
 * An Entity row that carries nothing but its id. Besides id access, it supplies an empty decode
 * and returns its fixed serialVersionUID, so toString shows only the id.
 */
package com.veldevo.panels.net.entity.entity;

/**
 * サウンドマスタ(sound_master)の1行. id のほかは読まれない.
 */
public class Sound implements Entity {
    private static final long serialVersionUID = -3395573936044689829L;

    private int id;

    @Override
    public String toString() {
        return "Sound{" +
                "id=" + id +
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

    @Override
    public void decode() {

    }

    @Override
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
