/*
 * Holds the download directory paths under external storage and turns a URL into a file name. The
 * static block creates all three directories when the class is first used, and any error is
 * swallowed so loading the class never fails.
 */
package com.Tools.DownloadTool;

import android.os.Environment;

import java.io.File;

/**
 * 下载文件的存放目录：应用中心的安装包、铃声、壁纸（目录都以 "/" 结尾，文件名直接接在后面）
 */
public class StroageUtils {
	private static final String FILE_ROOT = Environment.getExternalStorageDirectory() + "/daganyu/download/";
	/** 应用中心下载的安装包 */
	public static String FILE_ROOT_APK = FILE_ROOT + "apk/";
	/** 下载的铃声 */
	public static String FILE_ROOT_MUSIC = FILE_ROOT + "music/";
	/** 下载的壁纸 */
	public static String FILE_ROOT_PIC = FILE_ROOT + "pic/";

	static {
		String[] dirs = { FILE_ROOT_APK, FILE_ROOT_MUSIC, FILE_ROOT_PIC };
		for (String dir : dirs) {
			try {
				new File(dir).mkdirs();
			} catch (Exception e) {
				// SD 卡不可用时忽略
			}
		}
	}

	/** 地址最后一段（去掉参数）作文件名，取不到时用地址的散列 */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		// Example: a/b/song.mp3?id=5 is cut at the ? and then after the last slash, giving
		// song.mp3. A URL ending in a slash leaves nothing, so the absolute hash code of the full
		// URL is used instead.
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			name = String.valueOf(Math.abs(url.hashCode()));
		}
		return name;
	}
}
