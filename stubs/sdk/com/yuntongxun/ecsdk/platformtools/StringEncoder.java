// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.platformtools.StringEncoder): small string and error helpers.
package com.yuntongxun.ecsdk.platformtools;

import com.yuntongxun.ecsdk.ECError;

/** 字符串工具 */
public class StringEncoder {
	public static long currentTicks() {
		return android.os.SystemClock.elapsedRealtime();
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 空串代替 null，交给本地接口 */
	public static String encode(String s) {
		return s == null ? "" : s;
	}

	public static ECError buildError(int code) {
		return new ECError(code);
	}
}
