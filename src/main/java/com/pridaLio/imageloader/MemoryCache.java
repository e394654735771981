/*
 * Reports and clears the Universal Image Loader caches. The reported size counts only the disk
 * cache directory, summed recursively, and does not include bitmaps held in memory. Before the
 * loader is initialised the size reads 0.00MB and clear does nothing.
 */
package com.pridaLio.imageloader;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 图片缓存（Universal Image Loader 的内存和磁盘缓存）的大小查看与清除。
 */
public class MemoryCache {

	private final com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	/** 缓存大小，如 “1.25MB” */
	public String getMemoryDate() {
		long size = 0;
		if (loader.isInited()) {
			DiskCache diskCache = loader.getDiskCache();
			if (diskCache != null) {
				size = dirSize(diskCache.getDirectory());
			}
		}
		// Converts bytes to megabytes, rounded half-up to two places. For example, 1310720 bytes
		// gives 1.25MB.
		return new BigDecimal(size / 1024.0 / 1024.0).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
	}

	private long dirSize(File file) {
		// A missing path counts as 0, and so does a directory whose listing comes back null.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += dirSize(f);
			}
		}
		return size;
	}

	/** 清除全部图片缓存 */
	public void clear() {
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}
}
