/*
 * Holds one long value, fixed by the constructor and read with getValue.
 */
package com.veldevo.panels.net.entity;

public class ValueData {
    private long value;

    public ValueData(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ValueData: " +
                "value=" + value;
    }

    public long getValue() {
        return value;
    }
}
