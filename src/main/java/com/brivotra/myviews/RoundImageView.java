/*
 * Image view that clips its drawing to a rectangle with rounded corners. The clip is rebuilt on
 * every draw from the current size and a radius fixed at construction.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆角图片（四角按 8dp 裁圆） */
public class RoundImageView extends ImageView {
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private float mRadius;

	public RoundImageView(Context context) {
		super(context);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 8dp in pixels; for example, density 2.0 gives a 16px corner radius.
		mRadius = 8 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// Saving before the clip and restoring after keeps the clip on the image only, not on
		// later drawing to the same canvas.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
