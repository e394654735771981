/*
 * One waterfall cell. It decodes a local image file downsampled toward the column width, then
 * sizes itself to that width with the height that keeps the aspect ratio. It reports itself to a
 * handler so the waterfall can place it. picBean and flowTag must be set before LoadImage, and
 * viewHandler for the report. Reload and recycle let the owner drop and restore bitmaps as the
 * cell leaves or nears the visible area.
 */
package com.brivotra.myviews.pubu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 瀑布流的一格：按列宽缩放读入本机图片，读好后把自己与高度（what=1, obj, arg2）发给瀑布流
 */
public class PubuView extends ImageView {
	private FileReference picBean;
	private int rowIndex;
	private int columnIndex;
	private Handler viewHandler;
	private FlowTag flowTag;

	public PubuView(Context context) {
		super(context);
		// FIT_XY fills the laid-out width and height, which LoadImage already sets to the image
		// ratio.
		setScaleType(ScaleType.FIT_XY);
	}

	public void setPicBean(FileReference picBean) {
		this.picBean = picBean;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public void setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
	}

	public void setFlowTag(FlowTag flowTag) {
		this.flowTag = flowTag;
	}

	public FlowTag getFlowTag() {
		return flowTag;
	}

	/** 读图并通知瀑布流放入最短的一列 */
	public void LoadImage() {
		Bitmap bmp = decode();
		if (bmp == null) {
			// On a failed decode or missing settings, no layout change and no message is sent.
			return;
		}
		setImageBitmap(bmp);
		int width = flowTag.getItemWidth();
		// Keeps the aspect ratio at column width, with integer math truncating. For example, a
		// 400x300 bitmap in a 200-pixel column gives height 150.
		int height = bmp.getWidth() > 0 ? bmp.getHeight() * width / bmp.getWidth() : 0;
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, height));
		if (viewHandler != null) {
			// Message what 1 carries this view as obj and its height in arg2.
			Message msg = viewHandler.obtainMessage(1, this);
			msg.arg2 = height;
			viewHandler.sendMessage(msg);
		}
	}

	/** 滚回可见区附近时重新读图 */
	public void Reload() {
		// Decodes only after recycle() has cleared the drawable, so repeated calls do not decode
		// again.
		if (getDrawable() == null) {
			Bitmap bmp = decode();
			if (bmp != null) {
				setImageBitmap(bmp);
			}
		}
	}

	/** 远离可见区时释放图片 */
	public void recycle() {
		setImageBitmap(null);
	}

	private Bitmap decode() {
		if (picBean == null || picBean.getFilePath() == null || flowTag == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the bounds, so no pixel memory is allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picBean.getFilePath(), opts);
		int sample = 1;
		// Doubles the sample while halving once more still leaves at least the column width. For
		// example, a 1600-pixel-wide image in a 300 column: 800 and 400 pass and 200 fails, so the
		// sample is 4 and the decoded width is 400. A width of 0 or a failed bounds read leaves
		// the sample at 1.
		while (flowTag.getItemWidth() > 0 && opts.outWidth / (sample * 2) >= flowTag.getItemWidth()) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(picBean.getFilePath(), opts);
	}
}
