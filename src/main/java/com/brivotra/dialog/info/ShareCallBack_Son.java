package com.brivotra.dialog.info;

/**
 * 分享面板中交给页面处理的操作
 */
public interface ShareCallBack_Son {
	/** 收藏 */
	void collect();

	/** 字体大小 */
	void fonetSize();
}
