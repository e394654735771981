/*
 * Gson target for the QQ login result; only ret and openid are exposed through getters.
 */
package com.brivotra.entity;

/**
 * QQ 登录返回的凭证（gson 解析）
 */
public class QQBean {
	private int ret;
	private String openid;
	private String access_token;
	private String expires_in;

	public int getRet() {
		return ret;
	}

	public String getOpenid() {
		return openid;
	}
}
