/*
 * Compresses a photo into a new file and deletes files by path. compressFile chains the ImageUtil
 * steps and falls back to the original file when decoding or writing fails.
 */
package com.brivotra.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 文件工具：压缩图片到指定路径、删除文件。
 */
public class FileUtils {

	/** 把图片压缩（最大 480x800，旋转摆正）后存到 newPath，返回新文件；失败时返回原文件 */
	public static File compressFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		try {
			int degree = ImageUtil.readPhotoDegree(oldPath);
			Bitmap bitmap = ImageUtil.compressBitmap(oldPath, 480f, 800f);
			bitmap = ImageUtil.compBitmapByScale(bitmap, 480f, 800f);
			bitmap = ImageUtil.rotateBitmap(degree, bitmap);
			// A null result means the source could not be decoded, so the original file is
			// returned unchanged.
			if (bitmap == null) {
				return oldFile;
			}
			File newFile = new File(newPath);
			ImageUtil.writeToSdcard(bitmap, newFile);
			return newFile;
		} catch (Exception e) {
			e.printStackTrace();
			return oldFile;
		}
	}

	/** 删除文件 */
	public static void delFile(String path) {
		if (path == null || path.length() == 0) {
			return;
		}
		File file = new File(path);
		// Only regular files are deleted; a directory path or a missing file is left alone.
		if (file.isFile() && file.exists()) {
			file.delete();
		}
	}
}
