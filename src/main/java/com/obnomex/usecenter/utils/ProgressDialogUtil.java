/*
 * Keeps at most one progress dialog alive in a static field. startProgressBar always closes the
 * previous dialog first, and stopProgressBar dismisses it and forgets it.
 */
package com.obnomex.usecenter.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * 全局唯一的进度对话框：startProgressBar 显示，stopProgressBar 关闭。
 */
public class ProgressDialogUtil {

	private static ProgressDialog progressDialog;

	/** 显示进度对话框（先关闭上一个） */
	public static void startProgressBar(Context context, String msg) {
		stopProgressBar();
		// No dialog is shown for a null context or a finishing Activity, but the old one has
		// already been closed above.
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(TextUtils.isEmpty(msg) ? "请稍后..." : msg);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/** 关闭进度对话框 */
	public static void stopProgressBar() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// 所在界面已关闭
			}
			// Cleared even when dismiss throws, so the next call never reuses a dialog from a
			// closed screen.
			progressDialog = null;
		}
	}
}
