/*
 * Sends log lines to the libGDX application logger or, when that is switched off or no application
 * exists yet, to standard output with a timestamp prefix, and can also append them to a local
 * file. All state is static, so these switches affect every caller. setWriteLogFile must run
 * before file output so that a file name exists. logi and loge add an [INFO] or [ERROR] prefix to
 * the message.
 */
package com.veldevo.BsSDK.util;

import com.badlogic.gdx.Gdx;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BsLog {

	private static final String TAG_INFO = "[INFO]";
	private static final String TAG_ERROR = "[ERROR]";
	
	/**
	 * Master switch; when false every log call returns without any console or file output.
	 */
	private static boolean mEnable = true;

	private static boolean mUseGdxLog = true;
	private static boolean mWriteLogFile = false;
	
	/**
	 * Console prefix ends with " | " so the tag follows directly after the timestamp.
	 */
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS | ");
	private static String mLogFileName = "";
	
	public static void setEnable(final boolean enable) {
		mEnable = enable;
	}
	
	public static boolean isEnable() {
		return mEnable;
	}
	
	public static void setUseGdxLog(final boolean flag) {
		mUseGdxLog = flag;
	}
	
	/**
	 * Each call builds a new name from the current time, shaped like
	 * Log/log_<yyyyMMdd>_<HHmmss>.txt, even when turning writing off, so re-enabling starts a
	 * fresh file.
	 */
	public static void setWriteLogFile(final boolean flag) {
		mWriteLogFile = flag;
		
		final SimpleDateFormat dateFormat = new SimpleDateFormat("'log'_yyyyMMdd_HHmmss'.txt'");
		mLogFileName = "Log/" + dateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	public static void log(final String tag, final String message) {
		if (mEnable) {
			if (mUseGdxLog && (Gdx.app != null)) {
				Gdx.app.log(tag, message);
			} else {
				System.out.println(getCurrentDate() + tag + ": " + message);
			}
			
			if (mWriteLogFile) {
				// Appends only the bare message, without tag or timestamp; the true flag makes
				// writeString append instead of overwrite.
				Gdx.files.local(mLogFileName).writeString(message + "\n", true);
			}
		}
	}
	
	public static void logi(final String tag, String message) {
		if (mEnable) {
			if (mUseGdxLog && (Gdx.app != null)) {
				Gdx.app.log(tag, TAG_INFO + message);
			} else {
				// The formatted line is also what gets written to the log file below
				message = getCurrentDate() + tag + ": " + TAG_INFO + message;
				System.out.println(message);
			}
			if (mWriteLogFile) {
				Gdx.files.local(mLogFileName).writeString(message + "\n", true);
			}
		}
	}
	
	public static void loge(final String tag, final String message) {
		if (mEnable) {
			if (mUseGdxLog && (Gdx.app != null)) {
				Gdx.app.log(tag, TAG_ERROR + message);
			} else {
				System.out.println(getCurrentDate() + tag + ": " + TAG_ERROR + message);
			}
			if (mWriteLogFile) {
				// As in log, the file receives the bare message without the tag or the [ERROR]
				// prefix.
				Gdx.files.local(mLogFileName).writeString(message + "\n", true);
			}
		}
	}
	
	private static String getCurrentDate() {
		return mDateFormat.format(Calendar.getInstance().getTime());
	}
}
