/*
 * Two bitmap helpers for post images. One decodes a local file at a reduced size. The other draws
 * a centre crop into a new bitmap of fixed size, clipped to a rounded rectangle when margin is
 * positive.
 */
package com.pridaLio.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 发帖图片工具：读取本地图片、生成缩略图（居中裁成正方形，可带圆角边框）。
 */
public class Bimp {

	/** 读取本地图片（过大时采样到约 1280 像素以内），读不到时返回 null */
	public static Bitmap getLoacalBitmap(String url) {
		if (url == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass reads only width and height, without allocating pixels, so the sample size can
		// be chosen before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, opts);
		int max = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Doubles the sample until the longer side fits in 1280. For a 4000-pixel side: 4000 gives
		// sample 2, 2000 gives sample 4, and 1000 stops there. An unreadable file leaves both
		// sizes at -1, so the sample stays 1 and the second decode returns null.
		while (max / sample > 1280) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(url, opts);
	}

	/**
	 * 生成 x*y 的缩略图：原图居中裁切后缩放，margin 为圆角和留白的大小。
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int margin) {
		if (image == null || x <= 0 || y <= 0) {
			return image;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		// 按目标比例从原图中间取一块
		Rect src;
		// A source wider than the target loses equal strips left and right, otherwise top and
		// bottom. For example, 400x200 into 100x100 gives cw = 200 and left = 100, so source
		// columns 100 to 300 are used.
		if ((float) w / h > (float) x / y) {
			int cw = (int) ((float) h * x / y);
			int left = (w - cw) / 2;
			src = new Rect(left, 0, left + cw, h);
		} else {
			int ch = (int) ((float) w * y / x);
			int top = (h - ch) / 2;
			src = new Rect(0, top, w, top + ch);
		}
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		RectF dst = new RectF(margin, margin, x - margin, y - margin);
		// A white rounded rectangle is drawn first, and SRC_IN then keeps image pixels only where
		// that shape is opaque, which gives the rounded corners. With margin 0 the image fills the
		// whole output unclipped.
		if (margin > 0) {
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(dst, margin, margin, paint);
			paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		}
		canvas.drawBitmap(image, src, dst, paint);
		return output;
	}
}
