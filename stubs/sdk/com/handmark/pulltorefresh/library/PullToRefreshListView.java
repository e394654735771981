/*
 * Stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * a pull-to-refresh ListView. The Android ListView does the work; like the real library, the header
 * loading layout is the list's first header view (so item positions start at 1) and the footer
 * loading layout its footer view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** 可下拉刷新、上拉加载的 ListView */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		// 头部放进列表的第一个 header，底部放进 footer
		listView.addHeaderView(mHeaderLayout, null, false);
		listView.addFooterView(mFooterLayout, null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = mRefreshableView;
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = mRefreshableView;
		int count = list.getChildCount();
		if (count == 0) {
			return true;
		}
		return list.getLastVisiblePosition() >= list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
