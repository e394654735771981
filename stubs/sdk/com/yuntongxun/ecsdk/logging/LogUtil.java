// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.logging.LogUtil): the SDK's log, handed to android.util.Log.
package com.yuntongxun.ecsdk.logging;

import android.util.Log;

/** SDK 日志 */
public class LogUtil {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String format, Object[] args) {
		Log.i(tag, String.format(format, args));
	}

	public static void e(String tag, String format, Object[] args) {
		Log.e(tag, format + " " + java.util.Arrays.toString(args));
	}
}
