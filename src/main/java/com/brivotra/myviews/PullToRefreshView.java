/*
 * Subclass of the library PullToRefreshView with header and footer listeners typed to this
 * subclass, plus a switch that turns pull-down refresh off and hides the header. Each setter wraps
 * the caller's listener in a base-library listener that forwards PullToRefreshView.this.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新、上拉加载更多的容器，同 com.pridania.view.PullToRefreshView，另可隐藏头部（setHeaderView）。
 */
public class PullToRefreshView extends com.pridania.view.PullToRefreshView {

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示头部并可下拉刷新，或隐藏头部、不可下拉 */
	public void setHeaderView(boolean show) {
		setEnablePullTorefresh(show);
		// Child 0 is taken as the header. INVISIBLE keeps its space in the layout, unlike GONE.
		getChildAt(0).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Each call installs a new wrapper and replaces the earlier header listener.
	 */
	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener headerRefreshListener) {
		super.setOnHeaderRefreshListener(new com.pridania.view.PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(com.pridania.view.PullToRefreshView view) {
				// The base-typed argument is ignored and this instance is passed instead, so
				// handlers need no cast.
				headerRefreshListener.onHeaderRefresh(PullToRefreshView.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener footerRefreshListener) {
		super.setOnFooterRefreshListener(new com.pridania.view.PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(com.pridania.view.PullToRefreshView view) {
				footerRefreshListener.onFooterRefresh(PullToRefreshView.this);
			}
		});
	}

	/** 上拉加载更多的回调 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** 下拉刷新的回调 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
