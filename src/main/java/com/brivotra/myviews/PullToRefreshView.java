package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mocuz.daganyu.R;

/**
 * 下拉刷新、上拉加载更多的容器（竖向 LinearLayout）：头部、内容（布局里的子 View）、底部。
 * 内容到顶时下拉，拉过头部高度松手即刷新；内容到底时上拉，拉过底部高度松手即加载。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_NONE = -1;

	private static final int STATE_PULL = 2;
	private static final int STATE_RELEASE = 3;
	private static final int STATE_REFRESHING = 4;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private View mContentView;

	private int mLastMotionY;
	private int mTouchSlop;
	/** 本次拖动累计的距离 */
	private int mDalta;
	private int mPullState = PULL_NONE;
	private int mHeaderState;
	private int mFooterState;
	private boolean mEnablePullTorefresh = true;
	private boolean mEnablePullLoadMoreDataStatus = true;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		int h = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderViewHeight = h;
		mFooterViewHeight = h;
		mHeaderView = makeBar(true);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	/** 头部或底部：进度圈 + 提示文字 */
	private View makeBar(boolean header) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(getContext());
		progress.setVisibility(View.GONE);
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		bar.addView(progress, new LayoutParams(size, size));
		TextView text = new TextView(getContext());
		text.setText(header ? R.string.ptrv_pull_down : R.string.ptrv_pull_up);
		bar.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (header) {
			mHeaderTextView = text;
			mHeaderProgressBar = progress;
		} else {
			mFooterTextView = text;
			mFooterProgressBar = progress;
		}
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 1) {
			mContentView = getChildAt(1);
		}
		mFooterView = makeBar(false);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mDalta = 0;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (isRefreshViewScroll(deltaY)) {
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_NONE) {
				// 子 View 没接手势时在这里判断拖动方向
				if (isRefreshViewScroll(deltaY)) {
					mLastMotionY = y;
				}
				break;
			}
			mDalta += deltaY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh();
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh();
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_NONE) {
				break;
			}
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			mDalta = 0;
			mPullState = PULL_NONE;
			break;
		}
		return true;
	}

	/** 是否由本 View 处理这次拖动 */
	private boolean isRefreshViewScroll(int deltaY) {
		if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING) {
			return false;
		}
		if (Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0 && mEnablePullTorefresh && !contentCanScroll(-1)) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && mEnablePullLoadMoreDataStatus && mFooterView != null
				&& mFooterView.getVisibility() == View.VISIBLE && !contentCanScroll(1)) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	/** 内容还能否往上（-1）或往下（1）滚动；列表按首、末项的位置判断 */
	private boolean contentCanScroll(int direction) {
		if (mContentView instanceof AbsListView) {
			AbsListView list = (AbsListView) mContentView;
			int count = list.getChildCount();
			if (count == 0) {
				return false;
			}
			if (direction < 0) {
				return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
			}
			return list.getLastVisiblePosition() < list.getCount() - 1
					|| list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
		}
		return mContentView != null && mContentView.canScrollVertically(direction);
	}

	private void headerPrepareToRefresh() {
		int newTopMargin = changingHeaderViewTopMargin();
		if (newTopMargin >= 0 && mHeaderState != STATE_RELEASE) {
			mHeaderTextView.setText(R.string.ptrv_release_refresh);
			mHeaderState = STATE_RELEASE;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight && mHeaderState != STATE_PULL) {
			mHeaderTextView.setText(R.string.ptrv_pull_down);
			mHeaderState = STATE_PULL;
		}
	}

	private void footerPrepareToRefresh() {
		int newTopMargin = changingHeaderViewTopMargin();
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != STATE_RELEASE) {
			mFooterTextView.setText(R.string.ptrv_release_load);
			mFooterState = STATE_RELEASE;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight && mFooterState != STATE_PULL) {
			mFooterTextView.setText(R.string.ptrv_pull_up);
			mFooterState = STATE_PULL;
		}
	}

	/** 按累计拖动距离的一半移动头部的 topMargin（下拉只往下，上拉只往上） */
	private int changingHeaderViewTopMargin() {
		int newTopMargin = -mHeaderViewHeight + mDalta / 2;
		if (mPullState == PULL_DOWN_STATE && newTopMargin < -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		} else if (mPullState == PULL_UP_STATE && newTopMargin > -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void headerRefreshing() {
		mHeaderState = STATE_REFRESHING;
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.ptrv_refreshing);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = STATE_REFRESHING;
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.ptrv_loading);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** 头部刷新结束，收起头部 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.ptrv_pull_down);
		mHeaderState = STATE_PULL;
	}

	/** 底部加载结束，收起底部 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		if (mFooterView != null) {
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterTextView.setText(R.string.ptrv_pull_up);
		}
		mFooterState = STATE_PULL;
	}

	/** 是否可以上拉加载更多 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMoreDataStatus = enable;
	}

	/** 显示头部并可下拉刷新，或隐藏头部、不可下拉 */
	public void setHeaderView(boolean show) {
		mEnablePullTorefresh = show;
		mHeaderView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/** 显示或隐藏底部 */
	public void setFooterViewVisable(boolean visable) {
		if (mFooterView != null) {
			mFooterView.setVisibility(visable ? View.VISIBLE : View.GONE);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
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
