/*
 * Path helpers rooted at SDPATH: one checks whether a name exists there, one creates a directory
 * there, and one empties a directory. deleteDir takes a full path, not a name under SDPATH.
 */
package com.pridaLio.imageloader;

import com.brivotra.utils.ContentData;

import java.io.File;
import java.io.IOException;

/**
 * 发帖临时图片目录工具：目录为 ContentData.BASE_CUT_PICS。
 */
public class FileUtils {

	/** 临时图片目录（以 / 结尾） */
	public static String SDPATH = ContentData.BASE_CUT_PICS + "/";

	/** SDPATH 下的文件或目录是否存在（传 "" 即目录本身） */
	public static boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/** 在 SDPATH 下建目录（传 "" 即目录本身） */
	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		// mkdirs also creates missing parents; a directory that already exists is returned without
		// error.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录: " + dir.getPath());
		}
		return dir;
	}

	/** 删除目录里的所有文件（目录本身保留，之后还要用） */
	public static void deleteDir(String path) {
		if (path == null) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Subdirectories are emptied first because File.delete does not remove a non-empty
			// directory.
			if (file.isDirectory()) {
				deleteDir(file.getPath());
			}
			file.delete();
		}
	}
}
