/*
 * Stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * the texts of a loading layout (header or footer) while pulling, ready to release and refreshing.
 */
package com.handmark.pulltorefresh.library;

/** 头部/底部提示文字 */
public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
