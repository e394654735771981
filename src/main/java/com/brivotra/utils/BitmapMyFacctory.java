/*
 * Decodes an image file downsampled toward a requested size, reading the bounds first and then
 * decoding with a sample factor.
 */
package com.brivotra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 按所需宽高采样读取图片文件，避免大图占用过多内存。
 */
public class BitmapMyFacctory {

	/** 读取图片文件，采样到大约 width x height；文件不存在时返回 null */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		int sample = 1;
		if (width > 0 && height > 0 && opts.outWidth > 0 && opts.outHeight > 0) {
			int sw = opts.outWidth / width;
			int sh = opts.outHeight / height;
			// Uses the smaller ratio so neither side drops below the target: 4000x2000 for 800x800
			// gives 5 and 2, so 2. Zero sizes or unreadable bounds leave 1.
			sample = Math.max(1, Math.min(sw, sh));
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}
}
