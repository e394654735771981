/*
 * Grid adapter for wallpaper thumbnails. Each cell shows the view count and, while ref is true,
 * loads the thumbnail through ImageLoader with a default picture. Cells reuse their child views
 * through a ViewHolder kept in the view's tag.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.beans.ConvPicBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 精品壁纸的缩略图网格
 */
@SuppressLint("InflateParams")
public class ConvPicAdapter extends BaseAdapter {
	private ArrayList<ConvPicBean> picBeans;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * While false, getView leaves the ImageView untouched, so a recycled cell keeps its previous
	 * picture until it is bound again with ref true.
	 */
	private boolean ref = true; // 拖动时不加载图片

	public ConvPicAdapter(Context context, ArrayList<ConvPicBean> picBeans) {
		this.picBeans = picBeans;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader();
	}

	public void setRef(boolean ref) {
		this.ref = ref;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid, so getView is not reached with a null list.
		return picBeans != null ? picBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return picBeans != null ? picBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the grid supplies layout params when it adds the cell.
			convertView = inflater.inflate(R.layout.conv_pic_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.conv_pic_item_image);
			holder.viewNumView = (TextView) convertView.findViewById(R.id.conv_pic_item_viewnum);
			convertView.setTag(holder);
		} else {
			// For a recycled cell the looked-up views are reused instead of searching again.
			holder = (ViewHolder) convertView.getTag();
		}
		ConvPicBean bean = picBeans.get(position);
		holder.viewNumView.setText(bean.viewNum);
		if (ref) {
			imageLoader.DisplayImage(bean.thumbUrl, holder.imageView, R.drawable.img_default_pic);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView viewNumView;
	}
}
