package com.brivotra.dialog.info;

/**
 * 分享面板各项操作
 */
public interface ShareCallBack {
	/** 新浪微博 */
	void sinaShare();

	/** 微信好友 */
	void wechat();

	/** 微信朋友圈 */
	void wechatFriendsCircle();

	/** QQ */
	void qqShared();

	/** QQ空间 */
	void qqZoneShared();

	/** 短信 */
	void Message();

	/** 收藏 */
	void collect();

	/** 复制链接 */
	void copyUrl();

	/** 字体大小 */
	void fonetSize();
}
