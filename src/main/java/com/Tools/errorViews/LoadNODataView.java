/*
 * Stacks a centered title reading no data above an empty subtitle; both TextViews are public so
 * callers can change their text, and there is only the layout constructor, so the view comes from
 * XML.
 */
package com.Tools.errorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 无数据提示：大标题与小标题 */
public class LoadNODataView extends LinearLayout {
	public TextView bigTitleTv;
	public TextView smallTitleTv;

	public LoadNODataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		bigTitleTv = new TextView(context);
		bigTitleTv.setText("暂无数据");
		smallTitleTv = new TextView(context);
		addView(bigTitleTv);
		addView(smallTitleTv);
	}
}
