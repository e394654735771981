// Stand-in for the Umeng social SDK (com.umeng.socialize.sso.UMSsoHandler): a platform handler. The stand-in starts
// no sign-in screen; addToSocialSDK registers the handler so that its platform can be shared to, and
// authorizeCallBack only keeps the result code that the activity handed back.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * 平台授权 handler
 */
public abstract class UMSsoHandler {
	private int authorizeResult = Integer.MIN_VALUE;

	/** 所属平台 */
	public abstract SHARE_MEDIA getPlatform();

	/** 授权请求码 */
	public abstract int getRequestCode();

	/** 加入分享平台 */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** 授权界面返回：记下结果码 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode == getRequestCode()) {
			authorizeResult = resultCode;
		}
	}
}
