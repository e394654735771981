/*
 * Dialog built from a layout with no window title, showing a title, a message and up to two
 * buttons. Both buttons dismiss by default, and setOnClickListener replaces that for a given
 * button id.
 */
package com.obnomex.groupon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mocuz.daganyu.R;

/**
 * 提示对话框：标题、内容、确定/取消两个按钮（按钮文字为 null 时不显示该按钮）
 */
public class MyDialog extends Dialog {

	private Button okBtn;
	private Button cancelBtn;

	public MyDialog(Context context, String title, String msg, String okText, String cancelText) {
		super(context);
		// requestWindowFeature must run before setContentView; Android throws if a feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog);
		TextView titleTV = (TextView) findViewById(R.id.ds_tv_title);
		TextView msgTV = (TextView) findViewById(R.id.ds_tv_msg);
		okBtn = (Button) findViewById(R.id.ds_btn_okBtn);
		cancelBtn = (Button) findViewById(R.id.ds_btn_cancel);
		titleTV.setText(title);
		msgTV.setText(msg);
		// A null label hides that button with GONE. Its default dismiss listener is still attached
		// below.
		setButton(okBtn, okText);
		setButton(cancelBtn, cancelText);
		// 默认点击关闭
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void setButton(Button btn, String text) {
		if (text == null) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setText(text);
		}
	}

	/** 给对话框里的按钮（R.id.ds_btn_okBtn / R.id.ds_btn_cancel）设点击事件 */
	public void setOnClickListener(int id, View.OnClickListener listener) {
		// The new listener replaces the default dismiss, so it has to call dismiss itself if the
		// dialog should close. An id not found in the dialog's content is ignored.
		View v = findViewById(id);
		if (v != null) {
			v.setOnClickListener(listener);
		}
	}
}
