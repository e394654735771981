// Stand-in for the Umeng social SDK (com.umeng.socialize.weixin.media.CircleShareContent): share content for 微信朋友圈.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * 微信朋友圈分享内容
 */
public class CircleShareContent extends BaseShareContent {
}
