/*
 * ScrollView that, on every scroll change, passes the raw offsets to onAutoScroll. It then calls
 * exactly one of onTop, onBottom or onScroll, depending on position. Bottom is found by comparing
 * the visible bottom edge with the height of its single child.
 */
package com.brivotra.myviews.pubu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流的滚动容器：滚到顶端、底端与每次滚动都告诉监听者
 */
public class LazyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();

		void onAutoScroll(int l, int t, int oldl, int oldt);
	}

	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 取得里面唯一的子视图 */
	public View getView() {
		// The first child is cached on the first call and returned from then on.
		if (view == null && getChildCount() > 0) {
			view = getChildAt(0);
		}
		return view;
	}

	public void setOnScrollListener(OnScrollListener l) {
		onScrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		onScrollListener.onAutoScroll(l, t, oldl, oldt);
		// Top wins over bottom. A child shorter than the view stays at t 0 and reports top.
		if (t <= 0) {
			onScrollListener.onTop();
		} else if (getView() != null && t + getHeight() >= getView().getMeasuredHeight()) {
			onScrollListener.onBottom();
		} else {
			onScrollListener.onScroll();
		}
	}
}
