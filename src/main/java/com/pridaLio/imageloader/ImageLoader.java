/*
 * Wraps the Universal Image Loader singleton. The constructor initialises it once, with the
 * library's default configuration, when the Application instance exists; until then the display
 * methods only set the default image. Every load uses options that show the given default resource
 * while loading, for an empty URL and on failure. The same options cache images in memory and on
 * disk.
 */
package com.pridaLio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pridania.app.AppApplication;

/**
 * 网络图片加载：交给 Universal Image Loader（没初始化时用默认配置初始化），带默认图，内存和磁盘缓存。
 */
public class ImageLoader {

	private final com.nostra13.universalimageloader.core.ImageLoader loader;

	public ImageLoader() {
		loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Locking on this class stops two constructors from both seeing an uninitialised loader
		// and calling init twice.
		synchronized (ImageLoader.class) {
			if (!loader.isInited()) {
				Context context = AppApplication.getApp();
				if (context != null) {
					loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
				}
			}
		}
	}

	private DisplayImageOptions options(int defaultRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/** 显示网络图片，加载中/失败时显示 defaultRes */
	public void DisplayImage(String url, ImageView imageView, int defaultRes) {
		if (imageView == null) {
			return;
		}
		// The library rejects display calls before init, so the view gets the fallback image and
		// no request is made.
		if (!loader.isInited()) {
			imageView.setImageResource(defaultRes);
			return;
		}
		loader.displayImage(url, imageView, options(defaultRes));
	}

	/** 显示网络图片，图片宽度定为 width 像素，高度按原图比例 */
	public void loadImageAnsyW(String url, ImageView imageView, int defaultRes, final int width) {
		if (imageView == null) {
			return;
		}
		if (!loader.isInited()) {
			imageView.setImageResource(defaultRes);
			return;
		}
		loader.displayImage(url, imageView, options(defaultRes), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (view == null || loadedImage == null || loadedImage.getWidth() <= 0) {
					return;
				}
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				// A view that has no layout params yet keeps its size unchanged.
				if (lp != null) {
					lp.width = width;
					// Integer maths keeps the aspect ratio. For example, width 300 with a 600x400
					// image gives 300 * 400 / 600 = 200.
					lp.height = width * loadedImage.getHeight() / loadedImage.getWidth();
					view.setLayoutParams(lp);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/** 清除内存和磁盘中的图片缓存 */
	public void clearCache() {
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}
}
