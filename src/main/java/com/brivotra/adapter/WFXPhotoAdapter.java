/*
 * Fills a grid with square thumbnails: each cell is a plain ImageView created on demand and
 * recycled through convertView, and Universal Image Loader loads the matching bean's thumbnail URL
 * into it.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivotra.entity.WfxImgsBean;
import com.brivotra.near.chatting.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Biu 列表一行里的九宫格小图（每格 90dp 见方）
 */
public class WFXPhotoAdapter extends BaseAdapter {
	private List<WfxImgsBean> imgs;
	private LayoutInflater inflater;
	private Context context;

	public WFXPhotoAdapter(List<WfxImgsBean> imgs, LayoutInflater inflater, Context context) {
		this.imgs = imgs;
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imgs == null ? 0 : imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast directly, so this adapter relies on its grid recycling only the
		// ImageViews it created itself.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			int size = DensityUtil.dip2px(context, 90);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			// CENTER_CROP scales each picture to cover the square and trims the overflow, so
			// images of any aspect ratio keep their proportions.
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(imgs.get(position).getThumb(), iv);
		return iv;
	}
}
