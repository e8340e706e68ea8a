/*
 * Incentive kinds, each carrying a fixed integer id: RETIRE 0, CLEAR 1, FAILED 2.
 */
package com.veldevo.panels.net;

/**
 * Smartpassのインセンティブ種別
 */
public enum SmartPassIncentiveType {
    RETIRE(0),
    CLEAR(1),
    FAILED(2),
    ;

    public final int id;
    private SmartPassIncentiveType(int index) {
        this.id = index;
    }

    public int getId() {
        return id;
    }
}
