package com.mineto.puzzlegame;

/**
 * Automatic generated - do not modify!
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mineto.puzzlegame";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 12111043;
    public static final String VERSION_NAME = "1.2.1";
}
