/*
 * Library PullToRefreshView subclass whose header and footer callbacks receive
 * PullToRefreshView_SX. Each setter wraps the caller's listener in a base-library listener that
 * forwards PullToRefreshView_SX.this. It adds no other behaviour.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的容器，同 com.pridania.view.PullToRefreshView，回调里给出本控件。
 */
public class PullToRefreshView_SX extends com.pridania.view.PullToRefreshView {

	public PullToRefreshView_SX(Context context) {
		super(context);
	}

	public PullToRefreshView_SX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener headerRefreshListener) {
		super.setOnHeaderRefreshListener(new com.pridania.view.PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(com.pridania.view.PullToRefreshView view) {
				// The base view argument is ignored; this instance is forwarded so handlers get
				// the subclass type.
				headerRefreshListener.onHeaderRefresh(PullToRefreshView_SX.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener footerRefreshListener) {
		super.setOnFooterRefreshListener(new com.pridania.view.PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(com.pridania.view.PullToRefreshView view) {
				// The footer is forwarded the same way. Each call replaces the earlier footer
				// listener.
				footerRefreshListener.onFooterRefresh(PullToRefreshView_SX.this);
			}
		});
	}

	/** 上拉加载更多的回调 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView_SX view);
	}

	/** 下拉刷新的回调 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView_SX view);
	}
}
