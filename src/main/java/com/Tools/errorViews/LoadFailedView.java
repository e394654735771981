/*
 * Shows one centered line asking the user to tap to retry; the view has no click handling of its
 * own, so callers attach the listener to it.
 */
package com.Tools.errorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 加载失败提示 */
public class LoadFailedView extends LinearLayout {
	public LoadFailedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TextView tv = new TextView(context);
		tv.setText("加载失败，请点击重试");
		addView(tv);
	}
}
