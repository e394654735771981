package com.brivotra.downtool;

import android.graphics.Bitmap;

/**
 * 本地图片按宽度缩放加载完成的回调（在主线程调用）
 */
public interface MyPicDownSelf_Callback {
	/**
	 * @param imageDrawable 缩放后的图片，读取失败时为 null
	 * @param imageUrl 图片的路径
	 * @param imageWidth 图片宽度
	 * @param imageHeight 按比例算出的图片高度
	 */
	public void imageLoaded(Bitmap imageDrawable, String imageUrl, int imageWidth, int imageHeight);
}
