// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECInitParams): only the sign-in enums the app passes on.
package com.yuntongxun.ecsdk;

/** 云通讯初始化参数 */
public class ECInitParams {

	/** 登录验证方式 */
	public enum LoginAuthType {
		NORMAL_AUTH
	}

	/** 登录模式 */
	public enum LoginMode {
		FORCE_LOGIN
	}
}
