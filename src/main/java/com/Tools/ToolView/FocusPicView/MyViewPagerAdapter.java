/*
 * Supplies one ImageView per URL for FocusPicView, loads each image through ImageLoader and
 * reports clicks with the index in the list before padding. Pages are added to the container in
 * instantiateItem and removed in destroyItem, and the page view itself serves as the key object
 * for ViewPager.
 */
package com.Tools.ToolView.FocusPicView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridaLio.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 焦点图适配器：每页一张网络图片。
 * urls 由调用方首尾各补一张（最后一张 + 原列表 + 第一张），供 FocusPicView 循环滑动。
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Kept by reference, so changes the caller makes to the list show up only after
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> urls;
	private MyViewPagerClickedListener listener;
	private ImageLoader imageLoader;

	public MyViewPagerAdapter(Context context, ArrayList<String> urls, MyViewPagerClickedListener listener) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.urls = urls == null ? new ArrayList<String>() : urls;
		this.listener = listener;
		this.imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** 补位页换算成原列表中的序号 */
	int realPosition(int position) {
		// Example with 3 real images, size 5: positions 0, 1, 2, 3, 4 give 2, 0, 1, 2, 0, so each
		// padding page reports the image it copies. Adding n keeps position 0 from going negative.
		int n = urls.size() - 2;
		if (n <= 0) {
			// A list of two or fewer carries no padding, so the position is returned unchanged.
			return position;
		}
		return ((position - 1) % n + n) % n;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Each call makes a fresh ImageView and loads the image again; destroyed pages are not
		// reused.
		imageLoader.DisplayImage(urls.get(position), imageView, 0);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is captured when the page is built, so the index this view
					// reports never changes.
					listener.viewPagerOnClickListener(v, realPosition(position));
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
