/*
 * Runs phone-number registration as a chain of server requests: a verification-code request, then
 * a registration request, then, if registration succeeds, an automatic login that leads to
 * RegisterBbs2Acty. Each request goes through HttpApi.doActionWithMsg with mHandler and a message
 * code. The handler reads the result from the same info object kept in a field, so getCodeInfo,
 * registerInfo and loginInfo must each be assigned before their request is sent. A 60-second
 * MyCount timer locks the code button while a code is pending.
 */
package com.obnomex.usecenter.acty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.GetCodeInfo;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.info.RegisterInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

public class View_phone_register1 extends BaseActy {

	/**
	 * Set in onCreate so other screens can reach the running instance, in the same way this class
	 * reaches View_info_login.view_info_login and RegisterBbs1Acty.registerBbs1Acty below.
	 */
	public static View_phone_register1 view_phone_register1;

	private final String TAG = "View_phone_register1";

	private EditText phoneNumET;
	private EditText userNameET;
	private EditText psdET;
	private EditText verifyET;
	private EditText info_mail;
	private Button getVerifyBtn;
	private Button registerBtn;
	private CheckBox checkBox;
	private TextView registerByNameTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phone_register1);
		view_phone_register1 = this;
		findViews();
	}

	@SuppressWarnings("deprecation")
	private void findViews() {
		phoneNumET = (EditText) this.findViewById(R.id.pr1_et_phone);
		userNameET = (EditText) this.findViewById(R.id.pr1_et_userName);
		info_mail = (EditText) this.findViewById(R.id.info_mail);
		psdET = (EditText) this.findViewById(R.id.pr1_et_psd);
		verifyET = (EditText) this.findViewById(R.id.pr1_et_verify);
		getVerifyBtn = (Button) this.findViewById(R.id.pr1_btn_getVerify);
		// Skin type 0 selects the day selector, and any other value selects the night one. The
		// padding is set again after each background because setBackgroundResource can replace the
		// view's padding with the drawable's own.
		if (new SkinSettingManager(View_phone_register1.this).getSkinType() == 0) {
			getVerifyBtn
					.setBackgroundResource(R.drawable.bg_verify_get_selector);
			getVerifyBtn.setPadding(15, 15, 15, 15);
		} else {
			getVerifyBtn
					.setBackgroundResource(R.drawable.bg_verify_get_night_selector);
			getVerifyBtn.setPadding(15, 15, 15, 15);
		}
		registerBtn = (Button) this.findViewById(R.id.pr1_btn_register);

		checkBox = (CheckBox) this.findViewById(R.id.pr1_cb_checkBox);
		// Registration depends on the check box: unchecking it makes the register button
		// unclickable, and checking it makes the button clickable again.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				if (isChecked) {
					registerBtn.setClickable(true);
				} else {
					registerBtn.setClickable(false);
				}
			}
		});

		registerByNameTV = (TextView) this.findViewById(R.id.pr1_tv_registerByBbs);
		registerByNameTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Every tappable view routes to this activity's onClick, which dispatches on the view id.
		findViewById(R.id.pr1_tv_back).setOnClickListener(this);
		findViewById(R.id.pr1_btn_getVerify).setOnClickListener(this);
		findViewById(R.id.pr1_btn_register).setOnClickListener(this);
		findViewById(R.id.pr1_tv_agreement).setOnClickListener(this);
		findViewById(R.id.pr1_tv_registerByBbs).setOnClickListener(this);

	}

	private GetCodeInfo getCodeInfo;
	/**
	 * GET_CODE_OK, REGISTER_OK and LOGIN_OK are the message codes that mHandler switches on, so
	 * they must stay distinct from each other.
	 */
	private final int GET_CODE_OK = 18;
	private MyCount mc;
	private RegisterInfo registerInfo;
	private final int REGISTER_OK = 21;
	private final int LOGIN_OK = 22;
	private LoginInfo loginInfo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pr1_tv_back:
			finish();
			break;
		case R.id.pr1_btn_getVerify:
			// The format check runs on the untrimmed text, but the number that is sent is trimmed.
			if(Util.checkPhoneNum(phoneNumET.getText().toString())){
					getCodeInfo = new GetCodeInfo();
					getCodeInfo.setMobile(phoneNumET
							.getText().toString().trim() + "");
					HttpApi.getInstance().doActionWithMsg(getCodeInfo, mHandler,
							GET_CODE_OK);
					// The timer runs for 60000 ms with a 1000 ms tick. The button shows whole
					// seconds left, so at 45500 ms remaining it reads 45.
					mc = new MyCount(60000, 1000);
					mc.start();
			}else{
				CustomToast.showToast(View_phone_register1.this, "输入正确的手机号哦！");
			}
			
			break;
		case R.id.pr1_btn_register:
			
			// Checks run in order (phone empty, phone format, user name empty, then email empty
			// and email format) and stop at the first failure with a toast.
			if (TextUtils.isEmpty(phoneNumET.getText().toString())) {
				CustomToast.showToast(View_phone_register1.this, "手机号不能为空！");
			}else if(!Util.checkPhoneNum(phoneNumET.getText().toString())
				) {
				CustomToast.showToast(View_phone_register1.this, "请输入正确的手机号！");
			} 
			else if(TextUtils.isEmpty(userNameET.getText().toString())){
				CustomToast.showToast(View_phone_register1.this, "还木有输入用户名哦！");
			} else{
				
				String  email = info_mail.getText().toString().trim();

				if (StringUtils.isEmpty(email)) {
					CustomToast.showToast(View_phone_register1.this, "邮箱不能为空哦！");
				} else if (!ContentData.checkEmail(email)) {
					CustomToast.showToast(View_phone_register1.this, "请输入正确的邮箱格式哦！");
				}
			else{
				// This progress bar is stopped at the top of handleMessage when the REGISTER_OK
				// reply arrives.
				ProgressDialogUtil.startProgressBar(View_phone_register1.this,
						"注册中，请等待。。。");
				registerInfo = new RegisterInfo();
				registerInfo.setParam(userNameET.getText().toString().trim(),
						psdET.getText().toString().trim(),
						email);
				registerInfo.setRegtype("m");
				registerInfo.setMobile(phoneNumET.getText().toString().trim());
				registerInfo.setCode(verifyET.getText().toString().trim());
				HttpApi.getInstance().doActionWithMsg(registerInfo,
						mHandler, REGISTER_OK);
			}
			}
			break;
		case R.id.pr1_tv_agreement:
			startActivity(new Intent(this, AgreementActy.class));
			break;
		case R.id.pr1_tv_registerByBbs:
			// Switching to name-based registration replaces this screen instead of stacking on top
			// of it.
			startActivity(new Intent(this, RegisterBbs1Acty.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Countdown that keeps the verification button disabled and relabelled until the time runs
	 * out. It is cancelled early when the code request fails.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			getVerifyBtn.setEnabled(false);
			getVerifyBtn.setTextColor(R.color.gray);
			getVerifyBtn.setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onFinish() {
			getVerifyBtn.setEnabled(true);
			getVerifyBtn.setTextColor(R.color.title_color);
			getVerifyBtn.setText(R.string.register_get_verify);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The progress bar is stopped for every message, including GET_CODE_OK, which never
			// started one.
			ProgressDialogUtil.stopProgressBar();
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CODE_OK:
				// A requestResult of "0" is treated as success in every branch of this handler.
				if ("0".equals(getCodeInfo.requestResult())) {
					CustomToast.showToast(AppApplication.getMyContext(),
							"短信已发送，请稍后...");
				} else {
					CustomToast.showToast(AppApplication.getMyContext(),
							getCodeInfo.getMessage());
					// cancel() alone does not run onFinish, so onFinish is called directly to
					// re-enable the button and restore its label at once.
					mc.cancel();
					mc.onFinish();
				}
				break;
			case REGISTER_OK:
				if ("0".equals(registerInfo.requestResult())) {
					XYLog.i(TAG, "注册成功啦~~~~~~");
					AppApplication.getInstance().setBaiDuTags();
					// Login reuses the user name and password that were stored on registerInfo for
					// the registration request.
					startLogin(registerInfo.getUsername(),
							registerInfo.getPassword());
				} else {
					CustomToast.showToast(AppApplication.getMyContext(),
							registerInfo.getMessage());
				}
				break;
			case LOGIN_OK:
				// A failed login shows nothing, and the user stays on this screen.
				if ("0".equals(loginInfo.requestResult())) {
					XYLog.i(TAG, "注册后登录成功啦~~~~~~");
					// The other login and registration screens are closed only if their static
					// references are set, so the back stack does not return to them.
					if (View_info_login.view_info_login != null)
						View_info_login.view_info_login.finish();
					if (RegisterBbs1Acty.registerBbs1Acty != null)
						RegisterBbs1Acty.registerBbs1Acty.finish();
					Intent intent = new Intent(View_phone_register1.this,
							RegisterBbs2Acty.class);
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	private void startLogin(String userName, String psd) {
		// Stored in a field because the LOGIN_OK branch of mHandler reads the result from this
		// same object.
		loginInfo = new LoginInfo(this);
		loginInfo.setParam(userName, psd);
		HttpApi.getInstance().doActionWithMsg(loginInfo, mHandler, LOGIN_OK);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
