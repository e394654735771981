/*
 * Gson target for QQ user profile data; ret, nickname and gender are readable, while the avatar
 * field has no getter.
 */
package com.brivotra.entity;

/**
 * QQ 用户信息 get_user_info（gson 解析）
 */
public class QQInfo {
	private int ret;
	private String nickname;
	private String gender;
	private String figureurl_qq_1;

	public int getRet() {
		return ret;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}
}
