/*
 * Shows one centered line saying that no matching result was found; there is only the layout
 * constructor, so the view is built from XML.
 */
package com.Tools.errorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 搜索无结果提示 */
public class SearchNoResultView extends LinearLayout {
	public SearchNoResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TextView tv = new TextView(context);
		tv.setText("没有找到相关结果");
		addView(tv);
	}
}
