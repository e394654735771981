/*
 * Holds one saved-account row for display: an avatar file path and a user name, both read-only.
 */
package com.obnomex.usecenter.item;

import com.mp.item.Item;

/** 账号管理列表的一行（头像路径、用户名） */
public class AccountItem2 extends Item {
	private String filePath;
	private String userName;

	public String getFilePath() {
		return filePath;
	}

	public String getUserName() {
		return userName;
	}
}
