/*
 * Shows short toasts through one shared Toast, so each new message cancels the one still on
 * screen. Calls from other threads re-post themselves to the main looper before touching that
 * Toast.
 */
package com.obnomex.usecenter.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 统一的 Toast：后一个提示替换前一个，子线程调用时转到主线程显示。
 */
public class CustomToast {

	private static Toast mToast;

	/** 显示文字提示 */
	public static void showToast(final Context context, final String msg) {
		if (context == null || msg == null) {
			return;
		}
		// Re-entering showToast on the main thread keeps every access to mToast on one thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(context, msg);
				}
			});
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		// The application context is preferred, so the static Toast does not hold on to an
		// Activity.
		mToast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
				msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/** 显示字符串资源提示 */
	public static void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		showToast(context, context.getResources().getString(resId));
	}
}
