package com.Tools.DownloadTool;

import android.os.Environment;

/**
 * 下载文件的存放目录
 */
public class StroageUtils {
	public static String FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/daganyu/";
	/** 应用安装包 */
	public static String FILE_ROOT_APK = FILE_ROOT + "apk/";
	/** 铃声 */
	public static String FILE_ROOT_MUSIC = FILE_ROOT + "music/";
	/** 壁纸 */
	public static String FILE_ROOT_PIC = FILE_ROOT + "pic/";

	/**
	 * 由下载地址得到文件名：最后一个"/"之后、"?"之前的部分
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}
}
