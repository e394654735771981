/*
 * Keeps one shared set of the URLs being downloaded so the same URL is never fetched twice at
 * once. DownloadService claims a URL with addDownloading before queuing work and releases it with
 * removeDownloading when the worker ends.
 */
package com.Tools.DownloadTool;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 正在下载的地址（DownloadService 下载时登记，完成、失败或移除时去掉）
 */
public class DownloadingManager {
	private static DownloadingManager instance;
	/**
	 * Synchronized because the main thread and download pool threads both read and change it.
	 */
	private final Set<String> urls = Collections.synchronizedSet(new HashSet<String>());

	private DownloadingManager() {
	}

	public static synchronized DownloadingManager getInstance() {
		if (instance == null) {
			instance = new DownloadingManager();
		}
		return instance;
	}

	public boolean isDownloading(String url) {
		return url != null && urls.contains(url);
	}

	/** 登记一个下载，已在下载时返回 false */
	public boolean addDownloading(String url) {
		// Set.add returns false for a URL already present, which is how a duplicate request is
		// turned away; null is refused rather than stored.
		return url != null && urls.add(url);
	}

	public void removeDownloading(String url) {
		if (url != null) {
			urls.remove(url);
		}
	}
}
