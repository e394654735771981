/*
 * Runs the member-center login screen, with account-and-password login and QQ login. Password
 * login goes from startLogin to HttpApi, and the reply comes back to mHandler. There the result
 * code in loginInfo decides the outcome: "0" finishes the screen, "-499" opens SafetyVerifyActy,
 * and any other code shows the server message. QQ login goes from qqlogin to the Tencent login,
 * then to qqLoginToServer on a worker thread, then back to mHandler. A nonzero server code leads
 * to updateUserInfo, which opens View_info_login_Other with the openid and nickname. The
 * lock/bRunning pair lets only one QQ server request run at a time, and pd is shared by every QQ
 * step.
 */
package com.obnomex.usecenter.acty;

import android.app.ProgressDialog;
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

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.LoginInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.entity.QQBean;
import com.brivotra.entity.QQInfo;
import com.brivotra.info.QQLogin_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.chatting.CCPAppManager;
import com.brivotra.near.chatting.ClientUser;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 
 * 会员中心,个人中心登录
 *
 */
public class View_info_login extends BaseActy {
	
	/**
	 * Points at the most recently created instance; onCreate assigns it and onDestroy does not
	 * clear it.
	 */
	public static View_info_login view_info_login=null;
	
	private final String TAG = "View_info_login";
	/**
	 * Message code given to HttpApi and matched in mHandler to pick out the reply to this screen's
	 * login request.
	 */
	private final int LOGIN_OK = 18;
	
	private LoginInfo loginInfo;
	private TitleBar titleBar;
	private EditText usenameET;
	private EditText psdET;
	private Button loginBtn;
	private Context mContext;
	
	/**
	 * Prefilled from the "loginName" and "password" extras; getStringExtra gives null when an
	 * extra is absent, which TextUtils.isEmpty treats as empty.
	 */
	private String loginName = "";//项目的登录凭证
	private String loginPsd = "";
	
	/**
	 * Passed to loginInfo.setTimes on every attempt; nothing here changes it, so it stays 1.
	 */
	private int times = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info_view_login);
		mContext = this;
		loginName = getIntent().getStringExtra("loginName");
		loginPsd = getIntent().getStringExtra("password");
		
		view_info_login = this;
		
		loginInfo = new LoginInfo(this);
		findViews();
	}
	/**
	 * Logs the current user into the chat SDK using the user's uid both as the account and as the
	 * password, with the app key and token from ConstString. SDKCoreHelper.init then runs in
	 * FORCE_LOGIN mode.
	 */
	protected void GotoLoginLbs() {
		// 登陆服务器
		ClientUser clientUser = new ClientUser(AppApplication.getUserItem()
				.getUid());
		// 必须的参数
		clientUser.setAppKey(ConstString.APPID);
		clientUser.setAppToken(ConstString.APPTOKEN);
		clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
		clientUser.setPassword(AppApplication.getUserItem().getUid());
		CCPAppManager.setClientUser(clientUser);
		SDKCoreHelper.init(this,
				ECInitParams.LoginMode.FORCE_LOGIN);
	}
	
	private void findViews(){
		titleBar = (TitleBar) findViewById(R.id.ivl_tb_titleBar);
		titleBar.setDrawableLeftClose();
		titleBar.setTitleText("用户登录");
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
		
		findViewById(R.id.ivl_ll_loginByWechat).setOnClickListener(this);
		findViewById(R.id.ivl_ll_loginBySina).setOnClickListener(this);
		findViewById(R.id.ivl_ll_loginByQQ).setOnClickListener(this);
		findViewById(R.id.ivl_tv_registerIfNo).setOnClickListener(this);
		
		((TextView)findViewById(R.id.ivl_tv_registerIfNo)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		
		// The QQ button has its own listener that calls qqlogin directly, so onClick needs no case
		// for it.
		findViewById(R.id.qqLogin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				qqlogin();
			}
		});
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
			startActivity(new Intent(this, RegisterBbs1Acty.class));
			break;
		}
	}
	
	private void startLogin(String userName,String psd){
		// Both values arrive trimmed, so input of only spaces, such as "   ", counts as empty and
		// stops here before any dialog or request.
		if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(psd)){
			CustomToast.showToast(this, "用户名和密码不能为空！");
			return;
		}
		//开始登录
		ProgressDialogUtil.startProgressBar(this, "正在登录，请稍后...");
		loginInfo.setTimes(times);
		// Sends the field text again without trimming; the trimmed copies served only the empty
		// check, so " bob " is sent with its spaces.
		loginInfo.setParam(usenameET.getText().toString(), psdET.getText().toString());
		
		// The reply arrives on mHandler as a Message whose what is LOGIN_OK; the outcome is read
		// from loginInfo, not from the message.
		HttpApi.getInstance().doActionWithMsg(loginInfo,mHandler,LOGIN_OK);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stops the dialog for every message before the result is examined, so no branch below
			// leaves it spinning.
			ProgressDialogUtil.stopProgressBar();
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN_OK:
				if ("0".equals(loginInfo.requestResult())) { // 登录成功
					XYLog.i(TAG, "登录成功啦~~~~~~");
					
					Intent intent_ = new Intent();
					// Broadcast through the application context so that registered receivers can
					// refresh after the login.
					intent_.setAction("broad_update_WFX");
					AppApplication.getMyContext().sendBroadcast(intent_);

					AppApplication.getInstance().setBaiDuTags();// 设置百度推送的tag
					try {
						// Logs out any earlier chat session first so GotoLoginLbs can log in again
						// under the new uid; exceptions are swallowed so that finish still runs.
						SDKCoreHelper.logout();
						GotoLoginLbs();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
					
				} else if ("-499".equals(loginInfo.requestResult())) {//需要验证码
					// Code "-499" sends the raw name and password on to SafetyVerifyActy; this
					// screen stays open behind it.
					Intent intent = new Intent(mContext,SafetyVerifyActy.class);
					intent.putExtra("name", usenameET.getText().toString());
					intent.putExtra("psd", psdET.getText().toString());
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/////////////////////////////////    第三方登录的部分    /////////////////////////////////
	
	private QQLogin_Abst qqLogin_Abst;
	private UserInfo mInfo;
	/**
	 * Shown by qqLoginToServer and cancelled by whichever later step ends the QQ flow.
	 */
	private ProgressDialog pd;	
	/**
	 * QQ登陆
	 */
	public void qqlogin() {
		// Creates the Tencent instance lazily and keeps it on AppApplication, so updateUserInfo
		// reuses the same session and token.
		if (AppApplication.mTencent == null) {
			AppApplication.mTencent = Tencent.createInstance(getApplicationContext()
					.getResources().getString(R.string.qq_appid),
					getApplicationContext());
		}
		AppApplication.getInstance().qqcancel();
		// The login is started only without a valid session; with one, the method only reports
		// that QQ is already logged in and contacts no server.
		if (!AppApplication.mTencent.isSessionValid()) {
			AppApplication.mTencent.loginWithOEM(this, "all", new IUiListener() {
				@Override
				public void onError(UiError arg0) {
					LogTools.printLog("---onError-" + arg0.toString());
					LogTools.printLog("登陆失败");
				}

				@Override
				public void onComplete(Object arg0) {
					try {
						Gson gson = new Gson();
						// The login result is JSON parsed into QQBean; a null bean or an empty
						// openid ends the flow with a toast.
						QQBean qqBean = gson.fromJson(arg0.toString(),
								QQBean.class);
						if (qqBean == null
								|| StringUtils.isEmpty(qqBean.getOpenid())) {
							toastMy.toshow("QQ登陆出错");
						} else {
							qqLoginToServer(qqBean.getOpenid());
						}
						LogTools.printLog("---successe-");
						LogTools.printLog("登陆成功");
					} catch (Exception e) {
						e.printStackTrace();
						LogTools.printLog("登陆失败:" + e.toString());
					}

				}

				@Override
				public void onCancel() {
					LogTools.printLog("取消登陆");
				}
			}, "10000144", "10000144", "xxxx");
		} else {
			toastMy.toDialog("QQ已登录");
			LogTools.printLog("QQ已登录");
		}

	}
	
	public void qqLoginToServer(final String qq_openid) {
		// Claims the shared flag under lock; a second call while a request is in flight returns at
		// once, so a repeated callback cannot start a second request.
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			pd = new ProgressDialog(this);
			pd.setMessage("服务器响应中,请稍后...");
			// The dialog is not cancelable, so the user waits until a later step cancels it.
			pd.setCancelable(false);
			pd.show();

			new Thread(new Runnable() {
				@Override
				public void run() {
					qqLogin_Abst = new QQLogin_Abst(qq_openid);
					// Runs off the main thread; qqLogin_Abst.erroCode is read only after this call
					// returns.
					HttpConnect.postStringRequest(qqLogin_Abst);
					// Posts back through mHandler so that finish, the dialog and the next QQ step
					// run on the main thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Clears the flag before anything else, so a new QQ login is
									// possible even if the steps below throw.
									bRunning = false;
								}
								// Code 0 closes the dialog and the screen; any other code keeps pd
								// open and fetches the QQ profile in updateUserInfo.
								if (qqLogin_Abst.erroCode == 0) {
									if (pd != null) {
										pd.cancel();
									}
									AppApplication.getInstance().setBaiDuTags();// 设置百度推送的tag
									finish();
								} else {
									updateUserInfo(qq_openid);
								}
							} catch (Exception e) {
								if (pd != null) {
									pd.cancel();
								}
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Resets the flag when setting up the dialog or thread fails, so later QQ attempts are
			// not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	
	/**
	 * Fetches the QQ profile with the stored token and opens the binding screen; every path,
	 * including an invalid session, error and cancel, cancels pd.
	 */
	private void updateUserInfo(final String qq_openid) {
		if (AppApplication.mTencent != null
				&& AppApplication.mTencent.isSessionValid()) {
			mInfo = new UserInfo(this, AppApplication.mTencent.getQQToken());
			mInfo.getUserInfo(new IUiListener() {

				@Override
				public void onError(UiError arg0) {	
					if(pd !=null)
					{
						pd.cancel();
					}
				}

				@Override
				public void onComplete(Object arg0) {
					if(pd !=null)
					{
						pd.cancel();
					}
					if (arg0 != null) {
						final Gson gson = new Gson();
						// With a null result nothing opens; the dialog is already closed above.
						final QQInfo qqInfo = gson.fromJson(arg0.toString(),
								QQInfo.class);
						LogTools.printLog("xmf", "argo is:" + arg0.toString());
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Intent intent=new Intent(View_info_login.this, View_info_login_Other.class);
								intent.putExtra("qq_openid", qq_openid);
								intent.putExtra("qq_name", qqInfo.getNickname());
								startActivity(intent);
								// Finishes this screen so that backing out of the binding screen
								// does not return here.
								finish();
							}
						});
						
					}
				}

				@Override
				public void onCancel() {
					if(pd !=null)
					{
						pd.cancel();
					}
				}

			});
		} else {
			if(pd !=null)
			{
				pd.cancel();
			}
		}
	}
}
