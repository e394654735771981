// Stand-in for the Tencent QQ open SDK (com.tencent.connect.auth.QQToken): the app id, openid and access token of a signed-in session.
package com.tencent.connect.auth;

/** QQ 登录后的凭证 */
public class QQToken {
	private final String appId;
	private String openId;
	private String accessToken;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	/** 有 openid 和 access token 即为有效 */
	public boolean isSessionValid() {
		return openId != null && openId.length() > 0 && accessToken != null && accessToken.length() > 0;
	}
}
