/*
 * Keeps one process-wide ClientUser, set and read under the class lock so every thread sees the
 * latest value; SDKCoreHelper.init reads it.
 */
package com.brivotra.near.chatting;

/**
 * 保存当前要登录云通讯的用户
 */
public class CCPAppManager {
	private static ClientUser mClientUser;

	public static synchronized void setClientUser(ClientUser user) {
		mClientUser = user;
	}

	public static synchronized ClientUser getClientUser() {
		return mClientUser;
	}
}
