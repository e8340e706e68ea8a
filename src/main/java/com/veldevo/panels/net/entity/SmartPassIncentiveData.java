/*
 * Read-only pair for the smart pass bonus: a show counter and an app key.
 */
package com.veldevo.panels.net.entity;

/**
 * スマートパス特典の表示可否
 */
public class SmartPassIncentiveData {
    private int show;           // 0より大きければ表示
    private String app_key;

    public int getShow() {
        return show;
    }

    public String getAppKey() {
        return app_key;
    }
}
