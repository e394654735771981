/*
 * Binds a phone number in two requests. The code request disables its button behind a 60-second
 * countdown, and the bind request sends the phone and the code. HttpApi reports each back to
 * mHandler with GET_CODE_OK or BIND_OK as the message what, and results are read from the same
 * getCodeInfo and bindInfo objects that were sent. On success the screen returns result code 274
 * with the phone in extra "phone" and finishes.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.BindInfo;
import com.obnomex.usecenter.info.GetCodeInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.brivotra.myviews.TopBarCommonView;
import com.mocuz.daganyu.R;

/**
 * 绑定手机：获取验证码，绑定成功后返回 274，"phone" 为绑定的手机号
 */
public class BindingPhoneGetVerifyActy extends BaseActy {
	private EditText phoneET, codeET;
	private Button getCodeBtn;
	private GetCodeInfo getCodeInfo = new GetCodeInfo();
	private BindInfo bindInfo = new BindInfo();
	private final int GET_CODE_OK = 18;
	private final int BIND_OK = 19;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_bindphone);
		TopBarCommonView titleBar = (TopBarCommonView) findViewById(R.id.titlebar);
		titleBar.top_title.setText("绑定手机号");
		titleBar.tv_back.setOnClickListener(this);
		phoneET = (EditText) findViewById(R.id.edit_phone);
		codeET = (EditText) findViewById(R.id.edit_verify);
		getCodeBtn = (Button) findViewById(R.id.verifycode);
		getCodeBtn.setOnClickListener(this);
		findViewById(R.id.bindbtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.verifycode:
			if (!Util.checkPhoneNum(phoneET.getText().toString())) {
				CustomToast.showToast(this, "请输入正确的手机号哦~");
				return;
			}
			getCodeInfo.setMobile(phoneET.getText().toString().trim());
			getCodeInfo.setType(4);
			HttpApi.getInstance().doActionWithMsg(getCodeInfo, mHandler, GET_CODE_OK);
			// The button stays disabled until the countdown finishes or a failed reply ends it
			// early. Each tap creates a new timer, and the field keeps only the latest one.
			getCodeBtn.setEnabled(false);
			timer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division of the remaining time: 59500 ms left shows 59秒后可重发.
					getCodeBtn.setText(millisUntilFinished / 1000 + "秒后可重发");
				}

				@Override
				public void onFinish() {
					getCodeBtn.setEnabled(true);
					getCodeBtn.setText(R.string.register_get_verify);
				}
			}.start();
			break;
		case R.id.bindbtn:
			// Only the code is checked here. The phone is sent trimmed as typed, without the
			// format check used for the code request.
			if (TextUtils.isEmpty(codeET.getText().toString())) {
				CustomToast.showToast(this, "验证码不能为空哦~");
				return;
			}
			// The progress dialog is closed in the BIND_OK branch of mHandler, whatever the
			// result.
			ProgressDialogUtil.startProgressBar(this, "绑定中，请稍后...");
			bindInfo.setMobile(phoneET.getText().toString().trim());
			bindInfo.setCode(codeET.getText().toString().trim());
			HttpApi.getInstance().doActionWithMsg(bindInfo, mHandler, BIND_OK);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * A Handler made without a Looper binds to the creating thread. Here that is the main thread,
	 * so the UI updates in handleMessage run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CODE_OK:
				// A result other than "0" counts as failure. The message is shown, and onFinish is
				// called by hand because cancel alone does not run it, which re-enables the button
				// at once.
				if (!"0".equals(getCodeInfo.requestResult())) {
					CustomToast.showToast(BindingPhoneGetVerifyActy.this, getCodeInfo.getMessage());
					timer.cancel();
					timer.onFinish();
				}
				break;
			case BIND_OK:
				ProgressDialogUtil.stopProgressBar();
				// The server message is shown for both outcomes. On "0" the phone is read again
				// from the field, so an edit made during the request changes the value returned.
				CustomToast.showToast(BindingPhoneGetVerifyActy.this, bindInfo.getMessage());
				if ("0".equals(bindInfo.requestResult())) {
					Intent intent = new Intent();
					intent.putExtra("phone", phoneET.getText().toString().trim());
					setResult(274, intent);
					finish();
				}
				break;
			}
		}
	};
}
