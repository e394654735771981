// Stand-in for the Umeng social SDK (com.umeng.socialize.sso.UMQQSsoHandler): the QQ handler.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ
 */
public class UMQQSsoHandler extends UMSsoHandler {
	public static final int REQUEST_CODE = 5658;
	private final String appId;
	private final String appKey;
	private String targetUrl;

	/**
	 * Ignores the activity, which Umeng's handler keeps to start QQ sign-in.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** 分享内容没有链接时用的链接 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QQ;
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
