/*
 * Stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * a small working replacement with only the members the app calls. It wraps the Android view that
 * does the work (a ListView in PullToRefreshListView); the header and footer loading layouts are
 * plain TextViews that grow while the user pulls; a pull past their height calls OnRefreshListener2.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 可下拉/上拉刷新的容器，T 为里面真正滚动的 View */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 允许的拉动方向 */
	public static enum Mode {
		/** 只能下拉（从头部） */
		PULL_FROM_START,
		/** 下拉、上拉都可以 */
		BOTH;

		/**
		 * Always true here because this stub's Mode has only two values; the library's Mode also
		 * has DISABLED, PULL_FROM_END and MANUAL_REFRESH_ONLY, and does not show the header for
		 * every mode.
		 */
		boolean showHeaderLoadingLayout() {
			return true;
		}

		boolean showFooterLoadingLayout() {
			return this == BOTH;
		}
	}

	/** 下拉、上拉两个回调 */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0;
	private static final int PULLING_DOWN = 1;
	private static final int PULLING_UP = 2;

	protected T mRefreshableView;
	protected final LoadingLayout mHeaderLayout;
	protected final LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private int mPulling = NONE;
	private float mInitialY;
	private final int mTouchSlop;
	private final int mTriggerHeight;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "放开以刷新", "正在载入...");
		mFooterLayout = new LoadingLayout(context, "上拉加载", "放开以加载", "正在载入...");
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 子类建出真正滚动的 View，并把头部、底部放进去 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已到顶 */
	protected boolean isReadyForPullStart() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	/** 内容是否已到底 */
	protected boolean isReadyForPullEnd() {
		return !mRefreshableView.canScrollVertically(1);
	}

	public final void setMode(Mode mode) {
		mMode = mode;
		if (!mode.showFooterLoadingLayout()) {
			mFooterLayout.setPullHeight(0);
		}
	}

	/** 头部（includeStart）和/或底部（includeEnd）的文字 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final boolean start = includeStart;
		final boolean end = includeEnd;
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (start) mHeaderLayout.setPullLabel(label);
				if (end) mFooterLayout.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (start) mHeaderLayout.setRefreshingLabel(label);
				if (end) mFooterLayout.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (start) mHeaderLayout.setReleaseLabel(label);
				if (end) mFooterLayout.setReleaseLabel(label);
			}
		};
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** 刷新结束：收起头部和底部 */
	public final void onRefreshComplete() {
		// This stub clears the refresh state and collapses both layouts on every call; the library
		// resets only when a refresh is in progress.
		mRefreshing = false;
		mPulling = NONE;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mPulling = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPullIfReady(event.getY());
		}
		return false;
	}

	/** 拉过一小段且内容已到顶/到底时开始拉动 */
	private boolean startPullIfReady(float y) {
		float dy = y - mInitialY;
		if (dy > mTouchSlop && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
			mPulling = PULLING_DOWN;
		} else if (dy < -mTouchSlop && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
			mPulling = PULLING_UP;
		} else {
			return false;
		}
		mInitialY = y;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialY = event.getY();
			mPulling = NONE;
			return true;
		}
		if (mPulling == NONE) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				startPullIfReady(event.getY());
			}
			return true;
		}
		int distance = (int) Math.abs(event.getY() - mInitialY) / 2;
		LoadingLayout layout = mPulling == PULLING_DOWN ? mHeaderLayout : mFooterLayout;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			layout.setPullHeight(distance);
			layout.showLabel(distance >= mTriggerHeight ? layout.releaseLabel : layout.pullLabel);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (distance >= mTriggerHeight) {
				mRefreshing = true;
				layout.setPullHeight(mTriggerHeight);
				layout.showLabel(layout.refreshingLabel);
				if (mOnRefreshListener2 != null) {
					if (mPulling == PULLING_DOWN) {
						mOnRefreshListener2.onPullDownToRefresh(this);
					} else {
						mOnRefreshListener2.onPullUpToRefresh(this);
					}
				}
			} else {
				layout.reset();
				mPulling = NONE;
			}
			break;
		}
		return true;
	}

	/** 头部/底部：一个随拉动变高的文字条 */
	protected static class LoadingLayout extends TextView implements ILoadingLayout {
		CharSequence pullLabel;
		CharSequence releaseLabel;
		CharSequence refreshingLabel;

		/**
		 * In the library a loading layout is a FrameLayout with an indicator image and labels; in
		 * this stub it is a bare TextView whose height is set straight to the pull distance, with
		 * no image.
		 */
		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			pullLabel = pull;
			releaseLabel = release;
			refreshingLabel = refreshing;
			setGravity(Gravity.CENTER);
			setText(pullLabel);
			setHeight(0);
		}

		void setPullHeight(int height) {
			setHeight(height);
		}

		void showLabel(CharSequence label) {
			setText(label);
		}

		void reset() {
			setHeight(0);
			setText(pullLabel);
		}

		@Override
		public void setPullLabel(CharSequence label) {
			pullLabel = label;
			setText(label);
		}

		@Override
		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
		}

		@Override
		public void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}
	}
}
