// Stand-in for the Umeng social SDK (com.umeng.socialize.media.QZoneShareContent): share content for QQ空间.
package com.umeng.socialize.media;

/**
 * QQ空间分享内容
 */
public class QZoneShareContent extends BaseShareContent {
}
