// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA): the share platforms the app uses.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
