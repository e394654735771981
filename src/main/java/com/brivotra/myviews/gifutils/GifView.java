/*
 * ImageView that, while playing, draws the current frame of a decoded Movie scaled to the show
 * size and redraws every 100 ms; otherwise it draws its static drawable. setGifImage loads both
 * the static image and the decoder from one raw resource. showAnimation and showCover switch
 * playing on and off.
 */
package com.brivotra.myviews.gifutils;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 播放 gif 资源的图片控件；不是 gif 时显示静态图 */
public class GifView extends ImageView {
	public GifDecoder gifDecoder;
	private boolean playing;
	private long start;
	private int showWidth, showHeight;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
		gifDecoder = new GifDecoder(getResources().openRawResource(resId));
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
	}

	public void showAnimation() {
		playing = true;
		// The animation clock starts here, so each showAnimation restarts from the first frame.
		start = SystemClock.uptimeMillis();
		invalidate();
	}

	public void showCover() {
		playing = false;
		invalidate();
	}

	public void destoryThread() {
		// Only clears the flag. The pending redraw then draws the static image and does not
		// schedule another.
		playing = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Falls back to the static image when stopped, not decoded, or when the movie has no
		// duration. The duration check also avoids a modulo by zero below.
		if (!playing || gifDecoder == null || gifDecoder.movie == null || gifDecoder.movie.duration() <= 0) {
			super.onDraw(canvas);
			return;
		}
		int w = showWidth > 0 ? showWidth : getWidth();
		int h = showHeight > 0 ? showHeight : getHeight();
		canvas.save();
		// Maps movie pixels onto w x h. For example, a 100x50 movie shown at 200x200 scales by 2
		// horizontally and 4 vertically.
		canvas.scale((float) w / gifDecoder.movie.width(), (float) h / gifDecoder.movie.height());
		// Elapsed time taken modulo the duration loops the animation.
		gifDecoder.movie.setTime((int) ((SystemClock.uptimeMillis() - start) % gifDecoder.movie.duration()));
		gifDecoder.movie.draw(canvas, 0, 0);
		canvas.restore();
		// Schedules the next frame. The loop ends once playing is false, because onDraw then
		// returns early.
		postInvalidateDelayed(100);
	}
}
