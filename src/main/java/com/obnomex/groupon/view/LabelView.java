/*
 * Builds a wrapping group of tappable text labels in code. Each LabelItem becomes a padded
 * TextView that is measured and appended to the current horizontal row, and a new row starts when
 * the next label would exceed width. Clicks go to one listener that can be set after construction,
 * with the label's index. getTextViews returns the labels in item order.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.groupon.item.LabelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签组：一排排可点的文字标签，放不下时换行；每个标签的 tag 是它的序号（Integer）
 */
public class LabelView extends LinearLayout {

	/** 标签点击 */
	public interface OnLabelClickListener {
		void onLabelClick(View view, int position);
	}

	private List<TextView> textViews = new ArrayList<TextView>();
	private OnLabelClickListener onLabelClickListener;

	/**
	 * @param width 可用宽度
	 * @param marginLeft,marginTop,marginRight,marginBottom 标签外边距
	 * @param paddingH,paddingV 标签内边距
	 * @param singleLine 是否只排一行
	 */
	public LabelView(Context context, ArrayList<LabelItem> items, int width, int marginLeft, int marginTop, int marginRight,
			int marginBottom, int paddingH, int paddingV, boolean singleLine) {
		super(context);
		setOrientation(VERTICAL);
		// Margins and paddings are in dp and scaled by density into pixels. width is compared as
		// given, so it must already be in pixels.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout row = null;
		int used = 0;
		// A null or empty list leaves an empty vertical layout with no rows.
		for (int i = 0; items != null && i < items.size(); i++) {
			LabelItem item = items.get(i);
			TextView tv = new TextView(context);
			tv.setText(item.getText());
			tv.setBackgroundResource(item.getBg());
			tv.setPadding((int) (paddingH * density), (int) (paddingV * density), (int) (paddingH * density), (int) (paddingV * density));
			tv.setTag(Integer.valueOf(i));
			// The index is copied into a final local so each listener keeps its own label's
			// position. The field is read at click time, so a listener set later still receives
			// clicks.
			final int position = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onLabelClickListener != null) {
						onLabelClickListener.onLabelClick(v, position);
					}
				}
			});
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins((int) (marginLeft * density), (int) (marginTop * density), (int) (marginRight * density), (int) (marginBottom * density));
			// measure(0, 0) uses UNSPECIFIED specs and gives the label's natural width before it
			// is attached, so the wrap decision can be made now.
			tv.measure(0, 0);
			int w = tv.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// A row starts for the first label, or when this label would overflow a row that
			// already holds one. The used > 0 check stops an over-wide label from leaving an empty
			// row. Example: width 300, used 250, w 80 starts a new row. With singleLine every
			// label stays in the first row.
			if (row == null || (!singleLine && used + w > width && used > 0)) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				addView(row);
				used = 0;
			}
			row.addView(tv, lp);
			used += w;
			textViews.add(tv);
		}
	}

	public List<TextView> getTextViews() {
		return textViews;
	}

	public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
		this.onLabelClickListener = onLabelClickListener;
	}
}
