// Stand-in for the Umeng social SDK (com.umeng.socialize.media.SinaShareContent): share content for 新浪微博.
package com.umeng.socialize.media;

/**
 * 新浪微博分享内容
 */
public class SinaShareContent extends BaseShareContent {
}
