package com.brivotra.activity.piclist;

import android.graphics.Bitmap;

/**
 * 本地图片加载完成的回调（在主线程调用）
 */
public interface MyPicDownSelf_Callback {
	/**
	 * @param imageDrawable 加载出的图片，读取失败时为 null
	 * @param imageUrl 图片的路径
	 */
	public void imageLoaded(Bitmap imageDrawable, String imageUrl);
}
