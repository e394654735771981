/*
 * Writes Bitmaps as JPEG files into one cache directory and returns their paths. The directory is
 * chosen once, when the single instance is built. It is external storage when that is mounted,
 * otherwise the context's cache directory, otherwise the JVM temp directory. Every later
 * getInstance call returns that instance and ignores its context argument.
 */
package com.obnomex.usecenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.pridania.app.AppApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像等图片的本地文件缓存：把 Bitmap 存成 SD 卡（不可用时为应用缓存目录）里的 jpg 文件。
 */
public class FileCache {

	private static FileCache instance;

	private File cacheDir;

	private FileCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "daganyu/imgcache");
		} else if (context != null) {
			cacheDir = new File(context.getCacheDir(), "imgcache");
		} else {
			cacheDir = new File(System.getProperty("java.io.tmpdir"), "daganyu_imgcache");
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static synchronized FileCache getInstance() {
		return getInstance(AppApplication.getApp());
	}

	public static synchronized FileCache getInstance(Context context) {
		if (instance == null) {
			instance = new FileCache(context == null ? null : context.getApplicationContext());
		}
		return instance;
	}

	/** 保存图片，返回文件路径；失败时返回 null */
	public String addBitmapToSdCard(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Checked again because the directory can be removed after construction.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// The name is the current time in milliseconds, so a save at millisecond value 1234 writes
		// 1234.jpg.
		File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality is 90 of 100. Any exception, including one from opening the file, returns
			// null, and the stream is still closed in finally.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// 忽略
				}
			}
		}
	}
}
