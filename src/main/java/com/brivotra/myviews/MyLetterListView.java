/*
 * Draws 27 index letters evenly down its height and maps touches to a letter by vertical position,
 * calling the listener only when the touched letter changes. The choice resets on release, so
 * touching the same letter again reports it again. A separate listener passes on size changes.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引栏：A-Z 与 #，按下或滑过某个字母时通知监听器
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private OnResizeListener onResizeListener;
	private int choose = -1;
	private Paint paint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a height of 540 gives 20 px per letter, a text size of 16 and
		// baselines at 20, 40 and so on down to 540.
		int singleHeight = height / LETTERS.length;
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextSize(singleHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// Centres each letter horizontally by its measured width.
			float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
			canvas.drawText(LETTERS[i], x, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With no height yet, touches are consumed without reporting anything.
		if (getHeight() <= 0) {
			return true;
		}
		// Proportional index: y 270 of 540 gives 270 / 540 * 27 = 13.5, cast to 13, which is "N".
		// A y beyond the bottom gives 27 or more and is ignored by the range check.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (c != choose && c >= 0 && c < LETTERS.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		// Always returns true, so the view consumes every touch sequence, including touches it
		// ignores.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onResizeListener != null) {
			onResizeListener.OnResize(w, h, oldw, oldh);
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.onResizeListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}
}
