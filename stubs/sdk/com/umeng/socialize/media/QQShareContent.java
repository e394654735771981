// Stand-in for the Umeng social SDK (com.umeng.socialize.media.QQShareContent): share content for QQ.
package com.umeng.socialize.media;

/**
 * QQ分享内容
 */
public class QQShareContent extends BaseShareContent {
}
