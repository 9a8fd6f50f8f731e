package com.bradara.sdk.utils.log;

import android.util.Log;

/**
 * Log switch of the SDK and the framework: info lines only in debug mode, errors always.
 */
public class LogHelper {

	private static boolean LOGDBUG = false;

	public static void setLOGDBUG(boolean debug) {
		LOGDBUG = debug;
	}

	public static void i(String tag, String msg) {
		if (LOGDBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
