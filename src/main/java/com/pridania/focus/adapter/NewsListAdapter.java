/*
 * Feeds news rows into a list view. Each row shows a bean's title, summary and date line, plus its
 * first picture when it has any. A tap starts GetNewsinformation with the bean's nid as the "nid"
 * extra. The list can be replaced with SetList, and a null list counts as empty.
 */
package com.pridania.focus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.focus.bean.Focus_newslist_bean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 首页新闻列表：标题、摘要、时间和第一张缩略图，点击打开新闻详情
 */
public class NewsListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<Focus_newslist_bean> list;
	private ImageLoader imageLoader = new ImageLoader();

	public NewsListAdapter(Activity activity, ArrayList<Focus_newslist_bean> list) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
	}

	/**
	 * This only swaps the reference. The list view redraws after the caller also calls
	 * notifyDataSetChanged.
	 */
	public void SetList(ArrayList<Focus_newslist_bean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView and getItem are not called for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Focus_newslist_bean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, and their holders are kept in the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.focus_news_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.focus_news_img);
			holder.title = (TextView) convertView.findViewById(R.id.focus_news_title);
			holder.summary = (TextView) convertView.findViewById(R.id.focus_news_summary);
			holder.date = (TextView) convertView.findViewById(R.id.focus_news_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Focus_newslist_bean item = list.get(position);
		holder.title.setText(item.getTitle());
		holder.summary.setText(item.getSummary());
		holder.date.setText(item.getDateline());
		// 有缩略图时显示第一张
		if (item.getPicList() != null && item.getPicList().size() > 0) {
			// Visibility is set in both branches because a recycled row may still show the
			// previous item's image.
			holder.img.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(item.getPicList().get(0), holder.img, R.drawable.img_default_focus);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind so a recycled row opens the item it now shows.
		// Only nid is passed, so the detail screen builds its address from News_Detail_IP.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 新闻详情
				Intent intent = new Intent(activity, GetNewsinformation.class);
				intent.putExtra("nid", item.getNid());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title, summary, date;
	}
}
