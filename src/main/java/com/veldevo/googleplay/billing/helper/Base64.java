package com.veldevo.googleplay.billing.helper;

/**
 * Base64 (RFC 4648, with padding) through java.util.Base64.
 */
public class Base64 {
    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
