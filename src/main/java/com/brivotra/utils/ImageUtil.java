/*
 * Photo helpers meant to run in sequence: read the EXIF rotation, decode with a sample factor,
 * scale down to fit, rotate upright and write as JPEG. Each step passes a null bitmap through, so
 * one failed decode ends with nothing written.
 */
package com.brivotra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：读取拍照旋转角度、按尺寸压缩、旋转、保存到 SD 卡。
 */
public class ImageUtil {

	/** 读取图片 exif 里的旋转角度 */
	public static int readPhotoDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only 90, 180 and 270 rotations are mapped; flips, missing tags and unreadable files
			// give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	/** 按目标宽高采样读取本地图片 */
	public static Bitmap compressBitmap(String path, float width, float height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The bounds pass fills outWidth and outHeight without decoding pixels, so the factor is
		// known before the real decode.
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static int sampleSize(int w, int h, float width, float height) {
		int be = 1;
		// Compares the longer side with its own target: 3000x4000 for 480x800 is portrait, so the
		// factor is 4000/800 = 5; images already within the target keep 1.
		if (w > h && w > width && width > 0) {
			be = (int) (w / width);
		} else if (w <= h && h > height && height > 0) {
			be = (int) (h / height);
		}
		return be <= 0 ? 1 : be;
	}

	/** 把已读入的图片缩到不超过目标宽高 */
	public static Bitmap compBitmapByScale(Bitmap bitmap, float width, float height) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scale = 1f;
		if (w > h && w > width && width > 0) {
			scale = width / w;
		} else if (w <= h && h > height && height > 0) {
			scale = height / h;
		}
		// A scale of 1 means the image already fits, so the same bitmap is returned without a
		// copy.
		if (scale >= 1f) {
			return bitmap;
		}
		// For 600x1000 against 480x800 the scale is 0.8, giving 480x800. Math.max(1, …) keeps very
		// thin images from shrinking to 0 pixels.
		int nw = Math.max(1, Math.round(w * scale));
		int nh = Math.max(1, Math.round(h * scale));
		return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
	}

	/** 旋转图片 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		// Multiples of 360, including 0, return the input untouched.
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 把图片以 jpg 写到文件 */
	public static void writeToSdcard(Bitmap bitmap, File file) throws IOException {
		if (bitmap == null || file == null) {
			return;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Writes JPEG at quality 85; the stream is closed in finally even when compress or
			// flush throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
