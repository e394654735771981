// Stand-in for the Tencent QQ open SDK (com.tencent.connect.UserInfo): get_user_info answers, on the main looper, with
// the nickname that Tencent.setIdentity set for a valid session, else reports an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** 取 QQ 用户信息 */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final boolean valid = token != null && token.isSessionValid();
		final String nickname = Tencent.getIdentityNickname();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (!valid) {
					listener.onError(new UiError(100030, "session invalid", null));
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("ret", 0);
					json.put("msg", "");
					json.put("nickname", nickname == null ? "" : nickname);
					json.put("gender", "");
					json.put("figureurl_qq_1", "");
					json.put("figureurl_qq_2", "");
					listener.onComplete(json);
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.toString(), null));
				}
			}
		});
	}
}
