/*
 * Collects a nickname, password, repeated password and email for a forum account, checks them
 * locally, and sends a registration request through HttpApi. When registration succeeds, mHandler
 * signs the new account in with the name and password held by the RegisterInfo. After that login
 * succeeds, it closes any open login screen, opens RegisterBbs2Acty and finishes itself. Both
 * replies arrive on the same handler, told apart by REGISTER_OK and LOGIN_OK, and a failure in
 * either only shows the server message.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.info.RegisterInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

/**
 * 注册论坛的界面
 */
public class RegisterBbs1Acty extends BaseActy {

	/** 用户名称 */
	private EditText nameET;
	/** 密码 */
	private EditText psdET;
	/** 再次输入密码 */
	private EditText repeatET;
	
	/** 邮箱 */
	private EditText info_mail;
	
	
	/** 立即注册按钮 */
	private Button nextBtn;
	/** 用手机号快速注册 */
	private TextView registerByPhoneTV;
	/** 同意注册协议的 CheckBox */
	private CheckBox checkBox;

	private final String TAG = "RegisterBbs1Acty";

	private RegisterInfo registerInfo;
	/** 注册成功 */
	private final int REGISTER_OK = 21;

	private LoginInfo loginInfo;
	/** 登录成功 */
	private final int LOGIN_OK = 22;
	/**
	 * 及时销毁本类
	 */
	public static RegisterBbs1Acty registerBbs1Acty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_view_register1);
		// The static field is pointed at this instance before the views are bound, so other
		// screens can reach and finish it.
		registerBbs1Acty = this;
		findViews();
	}

	/** 初始化 各种视图组件 */
	private void findViews() {
		nameET = (EditText) findViewById(R.id.ivr1_et_name);
		psdET = (EditText) findViewById(R.id.ivr1_et_psd);
		info_mail = (EditText) findViewById(R.id.info_mail);
		repeatET = (EditText) findViewById(R.id.ivr1_et_repeat);
		nextBtn = (Button) findViewById(R.id.ivr1_btn_next);
		registerByPhoneTV = (TextView) findViewById(R.id.ivr1_tv_registerByPhone);
		registerByPhoneTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置底线
		checkBox = (CheckBox) findViewById(R.id.ivr1_cb_checkBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The agreement box gates the register button by turning its clickability on and
				// off.
				if (isChecked) {
					nextBtn.setClickable(true);
				} else {
					nextBtn.setClickable(false);
				}
			}
		});

		nextBtn.setOnClickListener(this);
		registerByPhoneTV.setOnClickListener(this);
		findViewById(R.id.ivr1_tv_back).setOnClickListener(this);
		findViewById(R.id.ivr1_tv_agreement).setOnClickListener(this);
		findViewById(R.id.ivr1_tv_registerByPhone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivr1_tv_back:
			finish();
			break;
		case R.id.ivr1_btn_next:
			// The checks run in order and stop at the first failure. The nickname must not be
			// blank after trimming, the trimmed password needs at least 6 characters ("12345 " has
			// 5 and is refused), and the two passwords must match exactly, untrimmed.
			if (TextUtils.isEmpty(nameET.getText().toString().trim())) {
				CustomToast.showToast(this, "还木有昵称哦！");
			
			} else if (psdET.getText().toString().trim().length() < 6) {
				CustomToast.showToast(this, "密码至少6位哦！");
			
			} else if (!psdET.getText().toString()
					.equals(repeatET.getText().toString())) {
				CustomToast.showToast(this, "两次密码输入不一致！");

			} else  {
				String string=info_mail.getText().toString();//判断邮箱格式
				String string1=string.trim();
				
				// The email is trimmed before both checks, and the trimmed value is what gets
				// sent; the name and password are sent as typed, without trimming.
				if(StringUtils.isEmpty(string1)){
					CustomToast.showToast(this,"邮箱不能为空哦！");
				}else if(!ContentData.checkEmail(string1)){
					CustomToast.showToast(this,"请输入正确的邮箱格式哦！");
				}else{
				ProgressDialogUtil.startProgressBar(this, "注册中，请等待。。。");
				registerInfo = new RegisterInfo();
				registerInfo.setParam(nameET.getText().toString(), psdET.getText()
						.toString(),string1);
				registerInfo.setRegtype("u");
				HttpApi.getInstance().doActionWithMsg(registerInfo, mHandler,
						REGISTER_OK);
				}
				
			}
			break;
		case R.id.ivr1_tv_agreement:
			Intent intent = new Intent(this, AgreementActy.class);
			startActivity(intent);
			break;
		case R.id.ivr1_tv_registerByPhone:
			 // intent was declared in the previous case and its scope is the whole switch block,
			 // so here it is only reassigned. This screen finishes once the phone registration
			 // screen is opened.
			 intent = new Intent(this, View_phone_register1.class);
			 startActivity(intent);
			 finish();
			break;
		}
	}

	/** 消息的处理句柄 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.stopProgressBar();
			super.handleMessage(msg);
			switch (msg.what) {

			case REGISTER_OK:
				// On a "0" result the account exists, so setBaiDuTags is called on AppApplication
				// and login starts straight away with the same credentials.
				if ("0".equals(registerInfo.requestResult())) {
					XYLog.i(TAG, "注册成功啦~~~~~~");
					AppApplication.getInstance().setBaiDuTags();
					startLogin(registerInfo.getUsername(),
							registerInfo.getPassword());
				} else {
					CustomToast.showToast(AppApplication.getMyContext(),
							registerInfo.getMessage());
				}
				break;

			case LOGIN_OK:
				// loginInfo is created by startLogin, which runs only after a successful
				// registration, so this case always follows REGISTER_OK. If a login screen
				// instance is still held, it is finished through its static field so it does not
				// stay beneath the next screen.
				if ("0".equals(loginInfo.requestResult())) {
					XYLog.i(TAG, "注册后登录成功啦~~~~~~");
					
					if (View_info_login.view_info_login!=null) {
						View_info_login.view_info_login.finish();
					}
					Intent intent = new Intent(RegisterBbs1Acty.this,
							RegisterBbs2Acty.class);
					startActivity(intent);
					finish();
				} else {
					CustomToast.showToast(AppApplication.getMyContext(),
							loginInfo.getMessage());
				}
				break;
			}
		};
	};

	/** 登录 */
	private void startLogin(String userName, String psd) {
		// A new LoginInfo is built for each attempt, and its reply goes to the same mHandler under
		// LOGIN_OK.
		loginInfo = new LoginInfo(this);
		loginInfo.setParam(userName, psd);
		HttpApi.getInstance().doActionWithMsg(loginInfo, mHandler, LOGIN_OK);
	}
}
