/*
 * Turns image data into one-line Base64 text. One method reads all of a file's bytes, and the
 * other first compresses a Bitmap to JPEG at quality 90. Neither throws: null input gives an empty
 * string, and so does any error while reading the file.
 */
package com.pridania.appview;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Base64 编码：把图片文件或 Bitmap 编成上传用的字符串。
 */
public class Baseformat {

	/** 文件内容编成 Base64，读取失败时返回空串 */
	public static String endcodeBase64File(String path) {
		if (path == null) {
			return "";
		}
		FileInputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads 8 KB at a time into an in-memory stream, so the whole file is held in memory,
			// once as raw bytes and once as encoded text.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// NO_WRAP leaves out the line breaks that the default flags insert, so the result is a
			// single line.
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// 忽略
				}
			}
		}
	}

	/** Bitmap 压成 jpg 后编成 Base64 */
	public static String getBase64Str(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}
}
