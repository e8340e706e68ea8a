/*
 * Read-only title, message and link of a version-up notice; the getters return the stored strings,
 * and nothing is decoded here.
 */
package com.veldevo.panels.net.entity;

/**
 * バージョンアップ案内(値はURLエンコードのまま、呼び出し側でデコードする)
 */
public class VersionUpData {
    private String title;
    private String message;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
