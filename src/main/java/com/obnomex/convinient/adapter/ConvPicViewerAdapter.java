/*
 * Pager adapter for full-size wallpapers. The caller supplies one prebuilt ImageView per page and
 * a URL list matched by index. Each page loads its URL when created, and tapping the picture
 * toggles the bottom menu.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridaLio.imageloader.ImageLoader;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸大图浏览：每页一张图，点图显示/隐藏底部菜单
 */
public class ConvPicViewerAdapter extends PagerAdapter {
	private List<ImageView> views;
	private ArrayList<String> urls;
	private ImageLoader loader;
	private LinearLayout menu;
	private Context context;

	public ConvPicViewerAdapter(List<ImageView> views, ArrayList<String> urls, ImageLoader loader, LinearLayout menu, Context context) {
		this.views = views;
		this.urls = urls;
		this.loader = loader;
		this.menu = menu;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The page count comes from views, so urls needs at least as many entries.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position);
		// The image is loaded on every instantiate, including when a page comes back after being
		// destroyed.
		loader.DisplayImage(urls.get(position), view, R.drawable.img_default_pic);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
				menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the prebuilt view so a later instantiateItem can add it again, since a view can
		// have only one parent.
		container.removeView((View) object);
	}
}
