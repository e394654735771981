/*
 * Shows the share-type options as a single-choice list on the platform's stock layout; each row's
 * CheckedTextView takes its text from the bean's name and its check mark from selectFlag. setData
 * only swaps the list reference, so notifyDataSetChanged has to follow for the rows to refresh.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brivotra.entity.WfxSelectBean;

import java.util.List;

/**
 * 微分享类型选择列表：类型名，已选中的打勾
 */
public class WfxSelectAdapter extends BaseAdapter {
	private Context context;
	private List<WfxSelectBean> data;

	public WfxSelectAdapter(Context context, List<WfxSelectBean> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(List<WfxSelectBean> data) {
		this.data = data;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		}
		CheckedTextView tv = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		tv.setText(data.get(position).getMyName());
		// The check state is reapplied on every bind because a recycled row still carries the mark
		// of the option it showed before.
		tv.setChecked(data.get(position).isSelectFlag());
		return convertView;
	}
}
