// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.log.Log2): the SDK's log, handed to android.util.Log.
package com.yuntongxun.ecsdk.log;

import android.util.Log;

/** SDK 日志 */
public class Log2 {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
