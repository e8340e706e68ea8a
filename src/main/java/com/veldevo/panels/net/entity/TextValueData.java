/*
 * Pairs a text with a long value. The no-argument constructor starts with an empty text rather
 * than null and a value of 0, and both fields can be changed later through setters.
 */
package com.veldevo.panels.net.entity;

public class TextValueData {
    private String text;
    private long value;

    public TextValueData() {
        this.text = "";
        this.value = 0;
    }

    public TextValueData(String text, long value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public String toString() {
        return "ValueData: " +
                "{value=" + value +
                "text=" + text +
                "}";
    }

    public void setValue(long value) { this.value = value; }

    public void setText(String text) { this.text = text; }

    public long getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
