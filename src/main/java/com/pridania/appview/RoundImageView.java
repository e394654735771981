/*
 * An ImageView whose drawing is clipped to a circle centered in the view, with a radius of half
 * the shorter side. For example, a 200x120 view is clipped to a circle of radius 60 centered at
 * (100,60), and the left and right strips stay empty.
 */
package com.pridania.appview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆形头像，按宽高较小的一边裁成圆 */
public class RoundImageView extends ImageView {
	private final Path mClipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// The one Path object is reused on every draw, so it must be reset before the new circle
		// is added.
		mClipPath.reset();
		mClipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		// save and restore keep the clip from leaking into anything drawn later on the same
		// canvas.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
