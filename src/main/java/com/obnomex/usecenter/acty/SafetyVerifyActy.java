/*
 * Second login step with a security question. It takes the name, password and QQ openid from the
 * Intent, lets the user pick a question and enter an answer, and resends the login through HttpApi
 * with times set to 2 and the verify flag set. On a "0" result it broadcasts broad_update_WFX,
 * sets push tags and logs the chat SDK out and in again with the user's uid. It then finishes any
 * login screens still held in static fields, and finally itself; on any other result it shows the
 * server message.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.near.chatting.CCPAppManager;
import com.brivotra.near.chatting.ClientUser;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.mocuz.daganyu.R;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 登录安全提问：选择问题、填写答案后再次登录
 */
public class SafetyVerifyActy extends BaseActy {

	private final String TAG = "SafetyVerifyActy";
	private final int LOGIN_OK = 18;

	private TitleBar titleBar;
	/** 安全提问 */
	private Spinner questionSP;
	/** 答案 */
	private EditText answerET;
	private Button submitBtn;

	/**
	 * These come from Intent extras, are null when absent, and are passed unchanged to the login
	 * request.
	 */
	private String name;
	private String psd;
	private String qq_openid;
	private LoginInfo loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_verify);
		name = getIntent().getStringExtra("name");
		psd = getIntent().getStringExtra("psd");
		qq_openid = getIntent().getStringExtra("qq_openid");
		findViews();
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.sv_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("安全提问");
		titleBar.backTV.setOnClickListener(this);

		questionSP = (Spinner) findViewById(R.id.sv_sp_question);
		// Entries come from the safety_questions array, and the selected position is sent as the
		// question id. Reordering the array therefore changes the ids that are sent.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.safety_questions));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		questionSP.setAdapter(adapter);
		answerET = (EditText) findViewById(R.id.sv_et_answer);
		submitBtn = (Button) findViewById(R.id.sv_btn_submit);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.sv_btn_submit:
			// 问题序号：第 0 项“请选择安全提问”为未选择
			int questionid = questionSP.getSelectedItemPosition();
			String answer = answerET.getText().toString().trim();
			// Position 0 is the prompt entry. -1, returned when nothing is selected, is rejected
			// here too.
			if (questionid <= 0) {
				CustomToast.showToast(this, "请选择安全提问！");
			} else if (TextUtils.isEmpty(answer)) {
				CustomToast.showToast(this, "请输入答案！");
			} else {
				startLogin(questionid, answer);
			}
			break;
		}
	}

	/** 带安全提问再次登录 */
	private void startLogin(int questionid, String answer) {
		ProgressDialogUtil.startProgressBar(this, "正在登录，请稍后...");
		// A new LoginInfo is made for each attempt and kept in the field, so the handler reads the
		// result of this request.
		loginInfo = new LoginInfo(this);
		loginInfo.setTimes(2);
		loginInfo.setHasVerify(true);
		loginInfo.setQuestioned(questionid);
		loginInfo.setAnswer(answer);
		loginInfo.qq_openid = qq_openid;
		loginInfo.setParam(name, psd);
		HttpApi.getInstance().doActionWithMsg(loginInfo, handler, LOGIN_OK);
	}

	/** 登录云通讯 */
	private void gotoLoginLbs() {
		// The uid serves as both the chat account and its password, with app key and token from
		// ConstString. A null user here would throw, which the caller's catch absorbs.
		ClientUser clientUser = new ClientUser(AppApplication.getUserItem().getUid());
		clientUser.setAppKey(ConstString.APPID);
		clientUser.setAppToken(ConstString.APPTOKEN);
		clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
		clientUser.setPassword(AppApplication.getUserItem().getUid());
		CCPAppManager.setClientUser(clientUser);
		SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is closed for every message, before the what check.
			ProgressDialogUtil.stopProgressBar();
			super.handleMessage(msg);
			if (msg.what != LOGIN_OK) {
				return;
			}
			if ("0".equals(loginInfo.requestResult())) { // 登录成功
				XYLog.i(TAG, "安全提问登录成功");
				Intent intent = new Intent();
				intent.setAction("broad_update_WFX");
				AppApplication.getMyContext().sendBroadcast(intent);
				AppApplication.getInstance().setBaiDuTags();// 设置百度推送的tag
				// Failures in chat logout or re-login are caught and printed, so the screens below
				// still close after a successful login.
				try {
					SDKCoreHelper.logout();
					gotoLoginLbs();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Login screens still held in static fields are finished, so they leave the back
				// stack along with this one.
				if (View_info_login.view_info_login != null) {
					View_info_login.view_info_login.finish();
				}
				if (View_info_login_Other.view_info_login_other != null) {
					View_info_login_Other.view_info_login_other.finish();
				}
				finish();
			} else {
				// The answer field keeps its text, so the user can correct it and submit again.
				CustomToast.showToast(SafetyVerifyActy.this, loginInfo.getMessage());
			}
		}
	};
}
