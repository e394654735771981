/*
 * Shows toasts and a one-button dialog from any thread. Each public method checks for a null
 * context, then hands a Runnable to runOnMain. runOnMain runs it at once on the main thread, or
 * otherwise posts it to the main looper. The dialog falls back to a plain toast if building or
 * showing it throws.
 */
package com.brivotra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示工具：Toast（底部/顶部/居中）和只有一个“确定”按钮的对话框。
 * 构造时不创建任何界面对象，可以在子线程里构造和调用，显示总在主线程进行。
 */
public class Toast_Dialog_My {

	private Context context;

	public Toast_Dialog_My(Context context) {
		this.context = context;
	}

	private void runOnMain(Runnable r) {
		// On the main thread the work runs synchronously, so the toast or dialog is requested
		// before the call returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	private void showToast(final String msg, final int gravity) {
		// A null context or message is ignored silently.
		if (context == null || msg == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				if (gravity != 0) {
					// Gravity 0 keeps the system default position. TOP is pushed 100 px down from
					// the top edge; other gravities get no offset.
					toast.setGravity(gravity, 0, gravity == Gravity.TOP ? 100 : 0);
				}
				toast.show();
			}
		});
	}

	/** 普通 Toast */
	public void toshow(String msg) {
		showToast(msg, 0);
	}

	/** 顶部 Toast */
	public void toTopshow(String msg) {
		showToast(msg, Gravity.TOP);
	}

	/** 居中 Toast */
	public void toCentershow(String msg) {
		showToast(msg, Gravity.CENTER);
	}

	/** 提示对话框：内容 + 确定按钮 */
	public void toDialog(String msg) {
		MyDialogOneButton("提示", msg, true);
	}

	/** 一个按钮（确定）的对话框，cancelable 决定能否点外面/返回键关闭 */
	public void MyDialogOneButton(final String title, final String msg, final boolean cancelable) {
		if (context == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// No dialog is shown for an Activity that is already finishing.
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				// This already runs on the main thread, so the fallback toast in the catch is
				// shown directly.
				try {
					new AlertDialog.Builder(context)
							.setTitle(title)
							.setMessage(msg)
							.setCancelable(cancelable)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				} catch (Exception e) {
					// 不是 Activity 的 Context 不能弹对话框，改用 Toast
					showToast(msg, 0);
				}
			}
		});
	}
}
