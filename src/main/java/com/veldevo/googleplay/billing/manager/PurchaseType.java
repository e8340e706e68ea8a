package com.veldevo.googleplay.billing.manager;

/**
 * 購入Item種類.
 */
public enum PurchaseType {
    Consumable,     // 消費型Item.
    NonConsumable   // 非消費型Item.
}
