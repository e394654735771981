// Stand-in for the Umeng social SDK (com.umeng.socialize.weixin.media.WeiXinShareContent): share content for 微信好友.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * 微信好友分享内容
 */
public class WeiXinShareContent extends BaseShareContent {
}
