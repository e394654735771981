// Stand-in for the Umeng social SDK (com.umeng.socialize.weixin.controller.UMWXHandler): the WeChat handler,
// for friends or, after setToCircle(true), for Moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 微信好友 / 微信朋友圈
 */
public class UMWXHandler extends UMSsoHandler {
	public static final int REQUEST_CODE = 10086;
	private final String appId;
	private final String appSecret;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	/** true 为朋友圈 */
	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
