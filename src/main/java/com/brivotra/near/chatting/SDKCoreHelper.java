/*
 * Tracks chat login state in static fields. init takes the user from CCPAppManager, records
 * success or failure and, on success, registers IMChattingHelper as the SDK's receive listener;
 * logout clears that state and the listener. All synchronized static methods and the block in init
 * share the class monitor, so readers see a consistent user and state.
 */
package com.brivotra.near.chatting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 云通讯（即时聊天）登录：不连 IM 服务器，登录的用户与状态保存在内存里
 */
public class SDKCoreHelper {

	/** 连接状态改变时发出的广播 */
	public static final String ACTION_SDK_CONNECT = "com.brivotra.near.chatting.ACTION_SDK_CONNECT";

	/** 连接状态 */
	public enum ConnectState {
		/** 未登录 */
		CONNECT_NONE,
		/** 已登录 */
		CONNECT_SUCCESS,
		/** 登录失败 */
		CONNECT_FAILED
	}

	private static ConnectState mConnectState = ConnectState.CONNECT_NONE;
	private static ClientUser mLoginUser;
	private static ECInitParams.LoginMode mLoginMode;

	/** 用 CCPAppManager 中的用户登录云通讯 */
	public static void init(Context context, ECInitParams.LoginMode mode) {
		// Read outside the class lock; CCPAppManager guards this value with its own lock.
		ClientUser user = CCPAppManager.getClientUser();
		synchronized (SDKCoreHelper.class) {
			mLoginMode = mode;
			// A missing user or empty id counts as CONNECT_FAILED rather than CONNECT_NONE; either
			// way isLogin is false and getLoginUser returns null.
			if (user == null || TextUtils.isEmpty(user.getUserId())) {
				mLoginUser = null;
				mConnectState = ConnectState.CONNECT_FAILED;
			} else {
				mLoginUser = user;
				mConnectState = ConnectState.CONNECT_SUCCESS;
				ECDevice.setOnChatReceiveListener(IMChattingHelper.getInstance());
			}
		}
		// The broadcast carries the enum name, such as "CONNECT_SUCCESS", under the extra
		// "connect"; with a null context the state still changes but nothing is sent, and logout
		// sends no broadcast at all.
		if (context != null) {
			Intent intent = new Intent(ACTION_SDK_CONNECT);
			intent.putExtra("connect", mConnectState.name());
			context.sendBroadcast(intent);
		}
	}

	/** 退出云通讯 */
	public static synchronized void logout() {
		mLoginUser = null;
		mLoginMode = null;
		// Unregisters the receive listener that init set.
		ECDevice.setOnChatReceiveListener(null);
		mConnectState = ConnectState.CONNECT_NONE;
	}

	public static synchronized boolean isLogin() {
		return mConnectState == ConnectState.CONNECT_SUCCESS;
	}

	/** 已登录的用户，未登录为 null */
	public static synchronized ClientUser getLoginUser() {
		return mLoginUser;
	}

	public static synchronized ECInitParams.LoginMode getLoginMode() {
		return mLoginMode;
	}
}
