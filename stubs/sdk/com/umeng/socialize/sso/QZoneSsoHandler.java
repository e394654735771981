// Stand-in for the Umeng social SDK (com.umeng.socialize.sso.QZoneSsoHandler): the QQ Zone handler.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * QQ空间
 */
public class QZoneSsoHandler extends UMSsoHandler {
	public static final int REQUEST_CODE = 5657;
	private final String appId;
	private final String appKey;

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QZONE;
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
