/*
 * Draws its own switch instead of a drawable. onMeasure asks for 50 by 28 dp, onDraw paints a
 * rounded track and a white knob according to the checked state, and setChecked forces a redraw.
 * Taps toggle the state through CompoundButton's own click handling.
 */
package com.pridania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** 开关按钮：点一下在开、关之间切换；开为绿色底、圆钮在右，关为灰色底、圆钮在左 */
public class SwitchButton extends CompoundButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mDensity;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		setClickable(true);
		setFocusable(true);
		// The button drawable and background are cleared so only the shapes from onDraw appear.
		setButtonDrawable(null);
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the 50 by 28 dp request unless the parent's spec limits it. At density
		// 2 that is 100 by 56 px.
		int w = resolveSize((int) (50 * mDensity), widthMeasureSpec);
		int h = resolveSize((int) (28 * mDensity), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A corner radius of half the height makes both ends of the track semicircles.
		float r = h / 2;
		// 底
		mPaint.setColor(isChecked() ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 圆钮
		float pad = 2 * mDensity;
		// The knob's center sits one radius from the right edge when on and from the left edge
		// when off. Its radius is shrunk by 2 dp so it sits inside the track.
		float cx = isChecked() ? w - r : r;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - pad, mPaint);
	}
}
