/*
 * Two static helpers. One puts trimmed text on the clipboard and shows a confirmation toast; the
 * other asks the input method to show the soft keyboard, handling Activity and non-Activity
 * contexts differently.
 */
package com.brivotra.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 小工具：复制文字到剪贴板、弹出软键盘。
 */
public class ToolUtils {

	/** 复制文字到剪贴板并提示 */
	public static void copy(String content, Context context) {
		if (context == null) {
			return;
		}
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cmb != null) {
			// Null content is copied as an empty string. The toast appears only when the clipboard
			// service was obtained.
			cmb.setPrimaryClip(ClipData.newPlainText("content", content == null ? "" : content.trim()));
			Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
		}
	}

	/** 弹出软键盘 */
	public static void showInput(Context context) {
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// For an Activity the window's input mode is set first, then the keyboard is shown for
			// the focused view. With no focused view, only the window mode changes.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			View focus = activity.getCurrentFocus();
			if (imm != null && focus != null) {
				imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
			}
		} else if (imm != null) {
			// Without an Activity there is no view to target, so the keyboard is toggled in forced
			// mode instead.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}
}
