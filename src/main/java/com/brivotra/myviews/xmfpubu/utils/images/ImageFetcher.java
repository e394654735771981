/*
 * Wraps the shared Universal Image Loader singleton, which the constructor initialises with
 * defaults if needed. loadImage either cancels and shows the placeholder (when exiting or
 * uninitialised) or starts a display with options rebuilt on each call. The options cache in
 * memory and on disk and use the loading image for the loading, empty and failed states. They pass
 * each bitmap through resize, which can rotate 90 degrees and downsample by powers of two toward
 * the target size.
 */
package com.brivotra.myviews.xmfpubu.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 网络图片加载（交给 Universal Image Loader）：大图按 2 的倍数缩小（不小于 宽*高），可旋转 90 度，可淡入。
 */
public class ImageFetcher {

	/** 为 true 时图片顺时针转 90 度再显示（横屏截图竖着放） */
	public boolean flag90 = false;

	private final Context context;
	private final int imageWidth;
	private final int imageHeight;
	private int loadingImage = 0;
	private boolean anim = true;
	private boolean exitTasksEarly = false;
	private final ImageLoader loader;

	public ImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		this.context = context;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		loader = ImageLoader.getInstance();
		// Locks on the class so two fetchers built at the same time do not both initialise the
		// singleton.
		synchronized (ImageLoader.class) {
			// A null context skips initialisation; loadImage then only shows the placeholder.
			if (!loader.isInited() && context != null) {
				loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
	}

	/** 加载中、加载失败时显示的图片（不是图片资源的 id 不用） */
	public void setLoadingImage(int resId) {
		// An id that is not a drawable, mipmap or color becomes 0. loadImage's early path then
		// sets no image.
		loadingImage = isImageRes(resId) ? resId : 0;
	}

	/** 显示时是否淡入 */
	public void setAnim(boolean anim) {
		this.anim = anim;
	}

	/** 为 true 时不再加载（页面退出时），只显示默认图 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	/** 加载 url 的图片到 imageView */
	public void loadImage(String url, ImageView imageView) {
		// A null view is ignored.
		if (imageView == null) {
			return;
		}
		if (exitTasksEarly || !loader.isInited()) {
			// Cancels any display still pending for this view, so a late result cannot overwrite
			// the placeholder.
			loader.cancelDisplayTask(imageView);
			if (loadingImage != 0) {
				imageView.setImageResource(loadingImage);
			}
			return;
		}
		loader.displayImage(url, imageView, options());
	}

	private DisplayImageOptions options() {
		// Captures flag90 now, so changing it later does not affect loads already started.
		final boolean rotate = flag90;
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadingImage)
				.showImageOnFail(loadingImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap) {
						return resize(bitmap, rotate);
					}
				})
				.displayer(anim ? new FadeInBitmapDisplayer(300) : new SimpleBitmapDisplayer())
				.build();
	}

	/** 按需旋转 90 度；比 宽*高 大一倍以上时按 2 的倍数缩小，缩后仍不小于 宽*高 */
	private Bitmap resize(Bitmap bitmap, boolean rotate) {
		if (bitmap == null) {
			return null;
		}
		// With rotation, the target is compared against the rotated size, so width and height
		// swap.
		int w = rotate ? bitmap.getHeight() : bitmap.getWidth();
		int h = rotate ? bitmap.getWidth() : bitmap.getHeight();
		int sample = 1;
		if (imageWidth > 0 && imageHeight > 0) {
			// Halves only while both sides stay at least the target. For example, 2000x1500 with a
			// 400x400 target: 1000x750 passes, 500x375 fails on height, so the sample is 2 and the
			// result is 1000x750.
			while (w / (sample * 2) >= imageWidth && h / (sample * 2) >= imageHeight) {
				sample *= 2;
			}
		}
		float scale = 1f / sample;
		// With no rotation and no shrink, the original bitmap is returned as is.
		if (!rotate && scale >= 1f) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		if (rotate) {
			matrix.postRotate(90);
		}
		matrix.postScale(scale, scale);
		// The matrix covers the whole source. Filtering is on, so the scaled result is smoothed.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private boolean isImageRes(int resId) {
		if (resId == 0 || context == null) {
			return false;
		}
		try {
			String type = context.getResources().getResourceTypeName(resId);
			// Any lookup error, such as an unknown id, gives false.
			return "drawable".equals(type) || "mipmap".equals(type) || "color".equals(type);
		} catch (Exception e) {
			return false;
		}
	}
}
