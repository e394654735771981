// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.platformtools.ECHandlerHelper): posts results to the main thread.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

/** 主线程回调 */
public class ECHandlerHelper {
	private static final Handler UI = new Handler(Looper.getMainLooper());

	public static void postRunnOnUI(Runnable r) {
		UI.post(r);
	}
}
