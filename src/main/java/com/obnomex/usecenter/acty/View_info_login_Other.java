/*
 * Runs the third-party binding screen that View_info_login opens after a QQ login the server did
 * not accept, with qq_openid and qq_name as extras. The user signs in with an existing account,
 * and startLogin sends the openid in loginInfo together with the credentials. The reply comes back
 * through mHandler by the same codes as the main screen: "0" finishes, "-499" opens
 * SafetyVerifyActy with the openid, and others show the server message. The register link forwards
 * the openid and nickname to View_phone_register1 and closes this screen.
 */
package com.obnomex.usecenter.acty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

public class View_info_login_Other extends BaseActy {

	/**
	 * Points at the most recently created instance; onCreate assigns it.
	 */
	public static View_info_login_Other view_info_login_other=null;

	/**
	 * Uses the same tag as the main login screen, so log lines from both screens share it.
	 */
	private final String TAG = "View_info_login";
	private final int LOGIN_OK = 18;

	private LoginInfo loginInfo;
	private TitleBar titleBar;
	private EditText usenameET;
	private EditText psdET;
	private Button loginBtn;
	private Context mContext;

	private String loginName = "";//项目的登录凭证
	private String loginPsd = "";

	/**
	 * Filled from extras in onCreate; null when the screen starts without them.
	 */
	private String qq_openid;
	private String qq_name;
	
	private int times = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info_view_login_other);
		mContext = this;
		// View_info_login passes only the QQ extras, so when opened from there these stay null and
		// the fields start empty.
		loginName = getIntent().getStringExtra("loginName");
		loginPsd = getIntent().getStringExtra("password");

		view_info_login_other = this;

		loginInfo = new LoginInfo(this);
		qq_openid=getIntent().getStringExtra("qq_openid");
		qq_name=getIntent().getStringExtra("qq_name");
		findViews();
	}

	private void findViews(){
		titleBar = (TitleBar) findViewById(R.id.ivl_tb_titleBar);
		titleBar.setDrawableLeftClose();
		titleBar.setTitleText("第三方绑定");
		titleBar.backTV.setOnClickListener(this);

		usenameET = (EditText) findViewById(R.id.ivl_et_usename);
		if (!TextUtils.isEmpty(loginName)) {
			usenameET.setText(loginName);
		}
		psdET = (EditText) findViewById(R.id.ivl_et_psd);
		if (!TextUtils.isEmpty(loginPsd)) {
			psdET.setText(loginPsd);
		}
		loginBtn = (Button) findViewById(R.id.ivl_btn_login);
		loginBtn.setOnClickListener(this);

		findViewById(R.id.ivl_tv_registerIfNo).setOnClickListener(this);

		((TextView)findViewById(R.id.ivl_tv_registerIfNo)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tb_tv_back:
			finish();
			break;

		case R.id.ivl_btn_login:
			startLogin(usenameET.getText().toString().trim(),psdET.getText().toString().trim());
			break;
		case R.id.ivl_tv_registerIfNo:
			// Forwards the QQ identity to registration and closes this screen, so going back skips
			// it.
			Intent intent = new Intent(this,View_phone_register1.class);
			intent.putExtra("qq_openid", qq_openid);
			intent.putExtra("qq_name", qq_name);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void startLogin(String userName,String psd){
		// Trimmed input is checked, so whitespace-only input is rejected before any request.
		if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(psd)){
			CustomToast.showToast(this, "用户名和密码不能为空！");
			return;
		}
		//开始登录
		ProgressDialogUtil.startProgressBar(this, "正在登录，请稍后...");
		loginInfo.setTimes(times);
		// The openid is set before setParam and stays null if no extra was given.
		loginInfo.qq_openid=qq_openid;
		loginInfo.setParam(usenameET.getText().toString(), psdET.getText().toString());

		HttpApi.getInstance().doActionWithMsg(loginInfo,mHandler,LOGIN_OK);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stops the dialog for any message before branching.
			ProgressDialogUtil.stopProgressBar();
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN_OK:
				// Unlike the main screen, success here sends no broadcast and does not log in to
				// the chat SDK again.
				if ("0".equals(loginInfo.requestResult())) { // 登录成功
					XYLog.i(TAG, "登录成功啦~~~~~~");

					AppApplication.getInstance().setBaiDuTags();// 设置百度推送的tag
					finish();

				} else if ("-499".equals(loginInfo.requestResult())) {//需要验证码
					Intent intent = new Intent(mContext,SafetyVerifyActy.class);
					intent.putExtra("name", usenameET.getText().toString());
					intent.putExtra("psd", psdET.getText().toString());
					// Passes the openid as well, which the main screen's verification call does
					// not.
					intent.putExtra("qq_openid", qq_openid);
					startActivity(intent);
				}else {
					CustomToast.showToast(mContext, loginInfo.getMessage());
				}
				break;

			default:
				break;
			}
		}
	};

}
