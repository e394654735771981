/*
 * Builds a new BitmapUtils on every call, using the same drawable for both the loading and the
 * failed placeholder. Nothing is cached here, so a caller that wants one shared loader must keep
 * the returned instance.
 */
package com.Tools.ToolView;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 取一个配好默认图的 BitmapUtils
 */
public class BitmapUtilsHelp {

	/** defaultRes：加载中和加载失败时显示的图片 */
	public static BitmapUtils getImage(Context context, int defaultRes) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(defaultRes);
		bitmapUtils.configDefaultLoadFailedImage(defaultRes);
		return bitmapUtils;
	}
}
