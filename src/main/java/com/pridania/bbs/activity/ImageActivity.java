/*
 * Shows a post's images full screen in a pager, loading each one from its URL. Every page shows a
 * "(n/total)" label and closes the activity when tapped. The starting page comes from the bundle's
 * position, but the tapped url overrides it when the two disagree.
 */
package com.pridania.bbs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivotra.adapter.ViewPagerAdapter;
import com.mocuz.daganyu.R;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.view.imageshow.TouchImageView;

import java.util.ArrayList;

/**
 * 帖子图片大图浏览
 * extra "bundle"：content 帖子里所有图片地址，position 点中的序号，url 点中的图片地址
 */
public class ImageActivity extends Activity {

	private ViewPager viewPager;
	private ArrayList<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewpager);
		viewPager = (ViewPager) findViewById(R.id.pager);

		ArrayList<String> urls = null;
		int position = 0;
		String url = null;
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			urls = bundle.getStringArrayList("content");
			position = bundle.getInt("position", 0);
			url = bundle.getString("url");
		}
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		// With no list but with a tapped url, the pager shows just that one image.
		if (urls.isEmpty() && url != null) {
			urls.add(url);
		}
		// 序号对不上时按点中的地址定位
		if (url != null && (position < 0 || position >= urls.size() || !url.equals(urls.get(position)))) {
			int index = urls.indexOf(url);
			if (index >= 0) {
				position = index;
			}
		}
		// Final clamp: any position still out of range, including every position when the list is
		// empty, becomes 0.
		if (position < 0 || position >= urls.size()) {
			position = 0;
		}

		// A single loader is shared by all pages, and each page starts its own load for its URL.
		ImageLoader imageLoader = new ImageLoader();
		int count = urls.size();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.wfx_viewpager_header, null);
			TouchImageView iv = (TouchImageView) view.findViewById(R.id.imge);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			((TextView) view.findViewById(R.id.count)).setText(String.format("(%s/%s)", i + 1, count));
			imageLoader.DisplayImage(urls.get(i), iv, R.drawable.person_btn);
			pageViews.add(view);
		}
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void onDestroy() {
		if (viewPager != null) {
			// Detaches the pages and drops the references held in pageViews when the activity is
			// destroyed.
			viewPager.removeAllViews();
		}
		pageViews.clear();
		super.onDestroy();
	}
}
