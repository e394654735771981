/*
 * Builds and shows a title-less confirm dialog from the alertdialog_set layout with the message,
 * an OK button that runs the caller's listener, and a cancel button that only dismisses. The OK
 * listener does not dismiss the dialog, so the dialog is returned and the caller must close it.
 */
package com.pridania.appview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mocuz.daganyu.R;

/**
 * 确认对话框：提示文字、确定（调用处的点击事件）、取消（关闭）
 */
public class AlertdialogSet {

	/** 建好并显示对话框，返回它以便调用处关闭 */
	public static Dialog createAlertDialog(Context context, String msg, String okText,
			View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdialog_set);
		((TextView) dialog.findViewById(R.id.ads_tv_msg)).setText(msg);
		Button okBtn = (Button) dialog.findViewById(R.id.ads_btn_ok);
		okBtn.setText(okText);
		okBtn.setOnClickListener(okListener);
		dialog.findViewById(R.id.ads_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// A tap outside the dialog also closes it, just as the cancel button does.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}
}
