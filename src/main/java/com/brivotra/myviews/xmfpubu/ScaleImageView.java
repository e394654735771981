/*
 * ImageView that, once the image's own width and height are given, overrides its measured height
 * to keep that ratio at whatever width the parent offers.
 */
package com.brivotra.myviews.xmfpubu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流的图片：按原图宽高比例定高，宽度随列宽
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
	}

	public void setImageHeight(int h) {
		imageHeight = h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Super runs first, so the default measurement stands when the sizes are unset or the
		// width is 0.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0 && width > 0) {
			// For example, a 600x900 image in a 240-wide spec measures 240x360.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		}
	}
}
