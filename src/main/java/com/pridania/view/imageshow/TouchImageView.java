/*
 * Shows one image that can be pinched, double-tapped and dragged. baseMatrix fits the drawable
 * inside the padded view and centers it, and suppMatrix holds the user's zoom and pan. applyMatrix
 * combines the two, clamps the pan so no gap opens at an edge, and sets the result on the view. A
 * new image or size change clears both matrices, and while zoomed the parent is asked not to take
 * the touches.
 */
package com.pridania.view.imageshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片（大图浏览用）
 * 图片先按比例居中铺满；双击放大/还原；放大后可拖动；单击交给点击监听。
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/** 铺满时的矩阵 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Rebuilt on every applyMatrix call as baseMatrix followed by suppMatrix.
	 */
	private final Matrix drawMatrix = new Matrix();

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The MATRIX scale type makes the view draw with whatever matrix setImageMatrix passes.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A single tap is confirmed only once no second tap follows, and then it goes to
				// the click listener.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 1.01 rather than 1 absorbs float error after zooming back out. When zoomed in, a
				// double tap returns to the fit; otherwise it zooms to 2x around the tap point.
				if (getScale() > 1.01f) {
					suppMatrix.reset();
					applyMatrix();
				} else {
					zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At fit scale, drags are left unhandled here.
				if (getScale() <= 1.01f) {
					return false;
				}
				// dx and dy are the finger's distance backwards, so the image moves by their
				// negation and follows the finger. applyMatrix then clamps the result.
				suppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Every image change goes through resetMatrix, so the old zoom never carries over to a new
		// picture.
		resetMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/** 当前放大倍数（相对铺满） */
	private float getScale() {
		// Reading only the X scale is enough because suppMatrix receives nothing but uniform
		// scales and translations.
		float[] v = new float[9];
		suppMatrix.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float px, float py) {
		float scale = getScale();
		// At 3x, a factor of 2 asks for 6 but is capped at 4, so the step applied is 4/3. Zooming
		// out stops at 1, the fit.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		suppMatrix.postScale(target / scale, target / scale, px, py);
		applyMatrix();
	}

	/** 换图或尺寸变化：按比例居中铺满，清掉缩放 */
	private void resetMatrix() {
		if (suppMatrix == null) {
			// 父类构造时还没初始化
			return;
		}
		suppMatrix.reset();
		baseMatrix.reset();
		Drawable d = getDrawable();
		if (d == null) {
			applyMatrix();
			return;
		}
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// If the view is not laid out yet, or the drawable has no intrinsic size
		// (getIntrinsicWidth gives -1), baseMatrix stays the identity.
		if (vw > 0 && vh > 0 && dw > 0 && dh > 0) {
			// A 1000x500 image in a 500x500 area gets min(0.5, 1) = 0.5, shrinks to 500x250 and is
			// moved down by 125 to center it.
			float scale = Math.min((float) vw / dw, (float) vh / dh);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
		}
		applyMatrix();
	}

	/** 合成矩阵，拖动不越出图片边界（图片小于控件时居中） */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		Drawable d = getDrawable();
		// Clamping needs a drawable and a laid-out view. Otherwise drawMatrix is set without
		// clamping.
		if (d != null && getWidth() > 0 && getHeight() > 0) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float vw = getWidth() - getPaddingLeft() - getPaddingRight();
			float vh = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = 0, dy = 0;
			// Each axis is handled on its own. Content no wider than the view is centered, and
			// wider content is shifted only to close a gap at an edge. For example, 1000 wide in a
			// 500 view with left at 50 moves by -50.
			if (rect.width() <= vw) {
				dx = (vw - rect.width()) / 2f - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			if (dx != 0 || dy != 0) {
				// The correction also goes into suppMatrix so the next gesture starts from the
				// clamped position.
				suppMatrix.postTranslate(dx, dy);
				drawMatrix.postTranslate(dx, dy);
			}
		}
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 放大时不让 ViewPager 抢走拖动
		ViewParent parent = getParent();
		if (parent != null) {
			// The parent may intercept only at fit scale with one finger. With a second finger, or
			// when zoomed in, it is told not to.
			parent.requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
		}
		// Both detectors see every event. Returning true keeps the whole gesture coming to this
		// view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
