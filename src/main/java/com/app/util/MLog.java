package com.app.util;

import android.util.Log;

/**
 * Log wrapper that writes only while debug is on; RuntimeData sets debug from the app config.
 */
public class MLog {
	public static boolean debug = true;

	public static void d(String tag, String msg) {
		if (debug)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (debug)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (debug)
			Log.e(tag, msg);
	}
}
