/*
 * Static on/off gate in front of android.util.Log: each level method writes only while the flag
 * set through setEnable is true.
 */
package com.veldevo.googleplay.util;

import android.util.Log;

public class Logger {

    /**
     * Starts false, so nothing is logged until setEnable(true); callers test isEnable first to
     * skip building message strings.
     */
    private static boolean mLogEnable = false;

    public static void info(String tag, String text) {
        if ( mLogEnable )
            Log.i(tag, text);
    }
	public static void debug(String tag, String text) {
		if ( mLogEnable )
			Log.d(tag, text );
	}
    public static void warning(String tag, String text) {
        if ( mLogEnable )
            Log.w(tag, text );
    }
	public static void error(String tag, String text) {
		if ( mLogEnable )
			Log.e(tag, text );
	}
	public static void verbose(String tag, String text) {
		if ( mLogEnable )
			Log.v(tag, text );
	}

	public static boolean isEnable() {
		return mLogEnable;
	}
    public static void setEnable(boolean enable) {
        mLogEnable = enable;
    }
}
