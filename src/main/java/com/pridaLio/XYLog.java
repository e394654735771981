/*
 * Wraps android.util.Log; String.valueOf logs a null msg as "null".
 */
package com.pridaLio;

import android.util.Log;

/** 日志输出 */
public class XYLog {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
