/*
 * Scroller that replaces every scroll duration with a fixed one once setmDuration has been given a
 * positive value.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时长的 Scroller（反射放进 ViewPager，控制翻页速度）
 */
public class FixedSpeedScroller extends Scroller {

	/** 滑动时长（毫秒），未设置（<=0）时用 ViewPager 自己给的时长 */
	private int mDuration = 0;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// 设置过时长则忽略传入时长，用固定时长
		super.startScroll(startX, startY, dx, dy, mDuration > 0 ? mDuration : duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// While unset, the four-argument form keeps Scroller's own default duration.
		if (mDuration > 0) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		} else {
			super.startScroll(startX, startY, dx, dy);
		}
	}

	/**
	 * Zero or a negative value brings back the durations that callers pass.
	 */
	public void setmDuration(int time) {
		mDuration = time;
	}
}
