/*
 * Makes a ViewPager wrap around by working with an adapter whose first and last pages are padding
 * copies. setAdapter starts on page 1, and a listener waits for scrolling to stop before jumping
 * off a padding page without animation, so the pages seem to loop without end.
 */
package com.Tools.ToolView.FocusPicView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 焦点图（可循环滑动的 ViewPager）。
 * 适配器的数据首尾各多一张补位图：滑到首位补位页时跳回真正的最后一张，滑到末位补位页时跳回第一张。
 */
public class FocusPicView extends ViewPager {

	public FocusPicView(Context context) {
		super(context);
		init();
	}

	public FocusPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// setOnPageChangeListener holds only one listener, so a later call to it on this view
		// replaces this one and the wrap-around stops.
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Jumping only when idle lets the swipe animation finish on the padding copy
				// before the silent switch.
				if (state == SCROLL_STATE_IDLE) {
					jumpFromPadding();
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// 从第一张真图开始
		if (adapter != null && adapter.getCount() > 2) {
			setCurrentItem(1, false);
		}
	}

	/** 停在补位页时无动画跳到对应的真图 */
	private void jumpFromPadding() {
		PagerAdapter adapter = getAdapter();
		// With two pages or fewer there is no padding to leave.
		if (adapter == null || adapter.getCount() <= 2) {
			return;
		}
		int count = adapter.getCount();
		int current = getCurrentItem();
		// Example with 3 real images, count 5: stopping on page 0 jumps to page 3, the last real
		// image; stopping on page 4 jumps to page 1, the first real image.
		if (current == 0) {
			setCurrentItem(count - 2, false);
		} else if (current == count - 1) {
			setCurrentItem(1, false);
		}
	}
}
