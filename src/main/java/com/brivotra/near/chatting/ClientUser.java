/*
 * Holds the chat login identity: a user id fixed at construction, plus an app key, token, password
 * and ECInitParams.LoginAuthType set afterwards.
 */
package com.brivotra.near.chatting;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 云通讯登录的用户（账号即论坛 uid）
 */
public class ClientUser {
	/**
	 * SDKCoreHelper.init treats a null or empty id as a failed login.
	 */
	private String userId;
	private String appKey;
	private String appToken;
	private String password;
	private ECInitParams.LoginAuthType loginAuthType;

	public ClientUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public ECInitParams.LoginAuthType getLoginAuthType() {
		return loginAuthType;
	}

	public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
		this.loginAuthType = loginAuthType;
	}
}
