/*
 * Root layout that reads a height drop as the soft keyboard opening and a height gain as it
 * closing. It calls the listener only when that state flips, starting from the state given to
 * setOnResizeListener.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** 根布局：高度变小（软键盘弹出）或变回（键盘收起）时回调 */
public class ResizeLayout extends LinearLayout {
	private OnResizeListener mListener;
	/** 当前软键盘是否显示 */
	private boolean mKeyboardShown;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnResizeListener {
		/** @param falg true 键盘弹出，false 键盘收起 */
		void onchange(boolean falg);
	}

	/**
	 * @param l 回调
	 * @param keyboardShown 现在键盘是否显示
	 */
	public void setOnResizeListener(OnResizeListener l, boolean keyboardShown) {
		mListener = l;
		mKeyboardShown = keyboardShown;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An oldh of 0 is the first layout, not a resize. Equal heights mean only the width
		// changed.
		if (oldh == 0 || h == oldh) {
			return;
		}
		boolean shown = h < oldh;
		// Repeated shrinks while the keyboard is already shown fire only once. For example, 800 to
		// 500 and then 500 to 450 gives a single callback.
		if (shown != mKeyboardShown) {
			mKeyboardShown = shown;
			if (mListener != null) {
				mListener.onchange(shown);
			}
		}
	}
}
