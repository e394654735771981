/*
 * Signs the logged-in user in for the day as soon as the screen opens, then shows the server's
 * reply. onCreate sends users with no auth token to the login screen. Otherwise it shows a
 * progress dialog and passes signInfo, signHandler and SIGN_OK to HttpApi. signHandler later
 * closes the dialog and reads what the request stored in signInfo.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.SignInfo;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 每日签到：进入即签到，显示服务器返回的信息；未登录时去登录
 */
public class SignActy extends BaseActy {
	private TextView msgTV, resultTV;
	/**
	 * The same instance goes to the request and is read back in signHandler, so the handler sees
	 * whatever the request stored in it.
	 */
	private SignInfo signInfo = new SignInfo();
	private final int SIGN_OK = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppApplication.getUserItem() == null || TextUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
			startActivity(new Intent(this, View_info_login.class));
			finish();
			return;
		}
		setContentView(R.layout.sign_acty);
		TitleBar titleBar = (TitleBar) findViewById(R.id.sign_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("签到");
		titleBar.backTV.setOnClickListener(this);
		msgTV = (TextView) findViewById(R.id.sign_tv_msg);
		resultTV = (TextView) findViewById(R.id.sign_tv_result);
		msgTV.setText("签到中，请稍后...");

		DialogUtil.getInstance().getDialog(this).show();
		HttpApi.getInstance().doActionWithMsg(signInfo, signHandler, SIGN_OK);
	}

	private Handler signHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			// Any what other than SIGN_OK, or an empty server message, shows the generic failure
			// text. The result line is handled separately below and keeps its layout text when the
			// result is empty.
			if (msg.what != SIGN_OK || TextUtils.isEmpty(signInfo.getMessage())) {
				msgTV.setText("签到失败，请稍后再试");
			} else {
				msgTV.setText(signInfo.getMessage());
			}
			if (!TextUtils.isEmpty(signInfo.getResult())) {
				resultTV.setText(signInfo.getResult());
			}
		}
	};
}
