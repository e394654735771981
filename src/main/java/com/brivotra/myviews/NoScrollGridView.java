/*
 * Grid that measures to the full height of all its rows, so it does not scroll inside a scrolling
 * parent, and can report touches that land outside every cell. onMeasure replaces the height spec.
 * onTouchEvent uses pointToPosition to test the touch point; on a miss the grid still handles the
 * event, and the listener's answer becomes the return value.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/** 不滚动的 GridView（列表项里的图片九宫格）；点到格子以外的空白处时回调 */
public class NoScrollGridView extends GridView {
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because the top two
		// bits carry the mode. AT_MOST lets the grid take as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/** 点到空白处的回调 */
	public interface OnTouchInvalidPositionListener {
		/**
		 * @param motionEvent 触摸动作（MotionEvent 的 action）
		 * @return 是否继续接收本次触摸
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener the grid behaves as a plain GridView.
		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(event);
		}
		// A disabled grid consumes the touch when it is clickable or long-clickable, and the
		// listener is not called.
		if (!isEnabled()) {
			return isClickable() || isLongClickable();
		}
		final int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
		if (motionPosition == INVALID_POSITION) {
			// The grid still handles the event so its own press and scroll state stay in step,
			// even though its return value is dropped.
			super.onTouchEvent(event);
			// The listener's return decides whether the rest of this gesture comes back here. For
			// example, returning false on ACTION_DOWN ends this view's part in the gesture.
			return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
		}
		return super.onTouchEvent(event);
	}
}
