/*
 * Thin wrappers over android.util.Log for debug, error and info messages, with a shared default
 * tag.
 */
package com.tp.tiptimes.util;

import android.util.Log;

/** 
 * 日志
 */

public class L {

	public static final String TAG = "tiptimes";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
