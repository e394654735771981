/*
 * Previews the bitmaps held in the static list, one pager page each, with a "(n/total)" label;
 * tapping any page closes the activity. The intent's "ID" extra chooses the starting page only
 * when it is in range; otherwise the pager stays on page 0.
 */
package com.pridania.bbs.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivotra.adapter.ViewPagerAdapter;
import com.mocuz.daganyu.R;
import com.pridania.view.imageshow.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片预览：显示 bitmap 中的图片，从 extra "ID" 那张开始，单击关闭
 */
public class PhotoActivity extends Activity {

	/** 待预览的图片 */
	public static List<Bitmap> bitmap = new ArrayList<Bitmap>();

	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewpager);
		viewPager = (ViewPager) findViewById(R.id.pager);

		// Works from a snapshot copy, so changes to the static list while the pages are being
		// built cannot shift the loop.
		ArrayList<Bitmap> list = new ArrayList<Bitmap>(bitmap);
		ArrayList<View> pageViews = new ArrayList<View>();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.wfx_viewpager_header, null);
			TouchImageView iv = (TouchImageView) view.findViewById(R.id.imge);
			Bitmap b = list.get(i);
			// 已回收的不显示
			if (b != null && !b.isRecycled()) {
				iv.setImageBitmap(b);
			}
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			((TextView) view.findViewById(R.id.count)).setText(String.format("(%s/%s)", i + 1, count));
			pageViews.add(view);
		}
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		int id = getIntent().getIntExtra("ID", 0);
		// Example: an ID of -1, or one equal to or greater than count, is ignored.
		if (id >= 0 && id < count) {
			viewPager.setCurrentItem(id);
		}
	}

	@Override
	protected void onDestroy() {
		if (viewPager != null) {
			viewPager.removeAllViews();
		}
		super.onDestroy();
	}
}
