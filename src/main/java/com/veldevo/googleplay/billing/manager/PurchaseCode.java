/*
 * Lists purchase states, each with a fixed integer code, and fromCode maps a code back to its
 * state, falling back to UNKNOWN.
 */
package com.veldevo.googleplay.billing.manager;

/**
 * 購入ステータスコード.
 */
public enum PurchaseCode {
    PURCHASED(0), // 購入完了.
    CANCELED(1), // キャンセル.
    REFUNDED(2),// 返金.
    EXPIRED(3),// 期間切れ.
    PENDING(4),// 未処理
    UNKNOWN( -1);// 不明.

    private final int code;

    PurchaseCode(int code) {
        this.code = code;
    }

    // コードをリターン.
    public int getCode() {
        return this.code;
    }

    public static PurchaseCode fromCode(int code) {
        // Scans values in order; for example, 3 gives EXPIRED and 7 gives UNKNOWN.
        for (PurchaseCode type : values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
