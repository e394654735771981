// Stand-in for the Umeng social SDK (com.umeng.socialize.sso.SinaSsoHandler): the Sina Weibo handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 新浪微博
 */
public class SinaSsoHandler extends UMSsoHandler {
	public static final int REQUEST_CODE = 5650;

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SINA;
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
