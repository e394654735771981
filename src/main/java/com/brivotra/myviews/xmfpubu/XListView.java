/*
 * ListView with a text header shown while refreshing and an optional "load more" footer.
 * dispatchTouchEvent measures how far a finger moves down between press and release. A pull of
 * over 60dp while the top row is visible starts a refresh through the listener. A click on the
 * footer starts a load. mPullRefreshing and mPullLoading block repeat calls until the caller ends
 * them with stopRefresh or stopLoadMore.
 */
package com.brivotra.myviews.xmfpubu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 瀑布流列表：在顶端下拉松开即刷新（onRefresh），点底部“查看更多”加载下一页（onLoadMore）
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private LinearLayout mHeader;
	private TextView mHeaderText;
	private TextView mFooter;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	private boolean mFooterAdded;
	/**
	 * -1 marks that no press was seen. Raw Y is in screen coordinates, so list scrolling does not
	 * shift it.
	 */
	private float mDownY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 12dp converted to pixels for both the header and footer padding.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(0, pad, 0, pad);
		mHeaderText.setText("正在刷新...");
		mHeaderText.setVisibility(View.GONE);
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so the header row takes no clicks or selection. It is added in
		// the constructor, before any adapter is set.
		addHeaderView(mHeader, null, false);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, pad, 0, pad);
		mFooter.setText("查看更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 有下一页时显示底部“查看更多” */
	public void setPullLoadEnable(boolean enable) {
		// mFooterAdded keeps the footer from being added or removed twice.
		if (enable && !mFooterAdded) {
			addFooterView(mFooter, null, false);
			mFooterAdded = true;
		} else if (!enable && mFooterAdded) {
			removeFooterView(mFooter);
			mFooterAdded = false;
		}
		// Also resets the label, so ending paging mid-load does not leave "loading" shown.
		mFooter.setText("查看更多");
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooter.setText("查看更多");
	}

	private void startLoadMore() {
		// Ignores footer clicks while a load is still running.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooter.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** 手势先经过这里：按在列表项上拖动时，列表项会先接手按下，所以在分发时记下拉的距离 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Unmasked actions: secondary-pointer events match none of these cases.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release with no recorded press counts as no pull. For example, on a density-2
			// screen a press at 300 and release at 420 pulls 120px. That is not more than the
			// 120px threshold, so no refresh starts. Cancel is handled like release.
			float pulled = mDownY < 0 ? 0 : ev.getRawY() - mDownY;
			mDownY = -1;
			// Position 0 is the header, so the list must be scrolled to its very top.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& pulled > 60 * getResources().getDisplayMetrics().density) {
				mPullRefreshing = true;
				mHeaderText.setVisibility(View.VISIBLE);
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
			break;
		default:
			break;
		}
		// The event always continues to the list, so pull detection does not block scrolling or
		// item clicks.
		return super.dispatchTouchEvent(ev);
	}
}
