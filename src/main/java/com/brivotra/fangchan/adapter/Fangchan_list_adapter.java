/*
 * Binds property listings to rows: each row shows picture, title, address and price, and tapping
 * it opens the detail screen with the listing's URL, id, title and thread id plus the category
 * given at construction. Rows are recycled through a ViewHolder kept in the view tag, and images
 * go through a loader owned by this adapter.
 */
package com.brivotra.fangchan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.brivotra.fangchan.acty.FangChanInfoActivity;
import com.brivotra.fangchan.entity.FcListBean;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 房产列表：一行一条房源（图片、标题、地址、价格），点击打开房源详情页
 * type 房源类别（新房 null，租房 "1"，二手房 "0"），传给详情页用于举报
 */
public class Fangchan_list_adapter extends BaseAdapter {
	private Context context;
	private ArrayList<FcListBean> data;
	private String type;
	private ImageLoader imageLoader = new ImageLoader();

	public Fangchan_list_adapter(Context context, ArrayList<FcListBean> data, String type) {
		this.context = context;
		this.data = data;
		this.type = type;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the inflater does not apply the root layout
			// params from the item XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.fangchan_list_item, null);
			holder = new ViewHolder();
			holder.fc_item_img = (ImageView) convertView.findViewById(R.id.fc_item_img);
			holder.fc_item_title = (TextView) convertView.findViewById(R.id.fc_item_title);
			holder.fc_item_address = (TextView) convertView.findViewById(R.id.fc_item_address);
			holder.fc_item_price = (TextView) convertView.findViewById(R.id.fc_item_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FcListBean bean = data.get(position);
		holder.fc_item_title.setText(bean.getTitle());
		holder.fc_item_address.setText(bean.getAddress());
		holder.fc_item_price.setText(bean.getPrice());
		// An empty thumbnail URL gets the default picture directly; without the else branch a
		// recycled row would keep the previous listing's image.
		if (!StringUtils.isEmpty(bean.getThumb())) {
			imageLoader.DisplayImage(bean.getThumb(), holder.fc_item_img, R.drawable.img_default_focus);
		} else {
			holder.fc_item_img.setImageResource(R.drawable.img_default_focus);
		}
		// The listener is replaced on every bind, so a recycled row opens the listing it currently
		// shows, captured through the final bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 房源详情页
				Intent intent = new Intent(context, FangChanInfoActivity.class);
				intent.putExtra("url", bean.getUrl());
				intent.putExtra("id", bean.getId());
				intent.putExtra("type", type);
				intent.putExtra("name", bean.getTitle());
				// A missing or non-numeric thread id, say null or "abc", makes parseInt throw, and
				// the detail screen then receives 0.
				int tid = 0;
				try {
					tid = Integer.parseInt(bean.getTid());
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("tid", tid);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView fc_item_img;
		TextView fc_item_title;
		TextView fc_item_address;
		TextView fc_item_price;
	}
}
