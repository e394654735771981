// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent). No QQ sign-in service is reached: a login answers
// with the identity that a run or test set with Tencent.setIdentity(openid, nickname) (as the QQ app would hand it back),
// and cancels when none is set. The answer is posted to the main looper, as the SDK answers after its sign-in screen.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/** QQ 登录入口 */
public class Tencent {

	/** 登录时交回的身份（openid 为空时登录被取消） */
	private static String identityOpenId;
	private static String identityNickname;
	/** 最近一次登录请求的 scope，测试可读 */
	public static String lastScope;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	/** 设定登录交回的 QQ 身份；openid 为 null 时登录被取消 */
	public static synchronized void setIdentity(String openid, String nickname) {
		identityOpenId = openid;
		identityNickname = nickname;
	}

	static synchronized String getIdentityOpenId() {
		return identityOpenId;
	}

	/** UserInfo 取昵称用 */
	public static synchronized String getIdentityNickname() {
		return identityNickname;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, null);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		return loginWithOEM(activity, scope, listener, null, null, null);
	}

	/** 登录：有设定的身份时回调 onComplete（openid、access_token 的 JSON），否则 onCancel */
	public int loginWithOEM(Activity activity, String scope, final IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		lastScope = scope;
		final String openid = getIdentityOpenId();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (openid == null || openid.length() == 0) {
					listener.onCancel();
					return;
				}
				try {
					String accessToken = "token_" + openid;
					token.setOpenId(openid);
					token.setAccessToken(accessToken, "7776000");
					JSONObject json = new JSONObject();
					json.put("ret", 0);
					json.put("openid", openid);
					json.put("access_token", accessToken);
					json.put("expires_in", "7776000");
					json.put("pay_token", "");
					listener.onComplete(json);
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.toString(), null));
				}
			}
		});
		return 0;
	}
}
