/*
 * Holds one text string that only the constructor sets and getText reads.
 */
package com.veldevo.panels.net.entity;

/**
 * テキストデータの受け取り用クラス
 */
public class TextData {
    private String text;

    public TextData(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "StrindData: " +
                "text=" + text;
    }

    public String getText() {
        return text;
    }
}
