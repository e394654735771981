/*
 * Grid adapter that shows one website name per cell from the detailBeans list it is given. Cells
 * are recycled, but the name view is looked up on each bind.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.convinient.beans.ConvWebDetailBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 网址大全的网站网格
 */
@SuppressLint("InflateParams")
public class ConvWebDetailAdapter extends BaseAdapter {
	private ArrayList<ConvWebDetailBean> detailBeans;
	private LayoutInflater inflater;

	public ConvWebDetailAdapter(Context context, ArrayList<ConvWebDetailBean> detailBeans) {
		this.detailBeans = detailBeans;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return detailBeans != null ? detailBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return detailBeans != null ? detailBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conv_web_detail_item, null);
		}
		// There is no holder, so findViewById runs on every bind, whether the cell is new or
		// recycled.
		TextView nameView = (TextView) convertView.findViewById(R.id.conv_web_detail_name);
		nameView.setText(detailBeans.get(position).getWebName());
		return convertView;
	}
}
