package com.veldevo.BsSDK.libgdx.core.firebase;

/**
 * The Android implementation always returns GoogleID; AppleID is never produced there.
 */
public enum BsFirebaseLoginType {

    /**
     * Google ID でのログイン
     */
    GoogleID,

    /**
     * Apple ID でのログイン
     */
    AppleID,
}
