/*
 * Stand-in for the xUtils 2 image loader (com.lidroid.xutils.BitmapUtils), which no registry serves:
 * only the members the app calls; the loading is handed on to Universal Image Loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片显示：带加载中、加载失败的默认图，内存和磁盘缓存
 */
public class BitmapUtils {

	private final ImageLoader loader;
	private int loadingImage = 0;
	private int failedImage = 0;

	public BitmapUtils(Context context) {
		loader = ImageLoader.getInstance();
		synchronized (ImageLoader.class) {
			if (!loader.isInited() && context != null) {
				loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
	}

	/** 加载中显示的图片 */
	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** 加载失败显示的图片 */
	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
		return this;
	}

	/** 把 uri 的图片显示到 container */
	public void display(ImageView container, String uri) {
		if (container == null) {
			return;
		}
		if (!loader.isInited()) {
			container.setImageResource(failedImage);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageForEmptyUri(failedImage)
				.showImageOnFail(failedImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		loader.displayImage(uri, container, options);
	}
}
