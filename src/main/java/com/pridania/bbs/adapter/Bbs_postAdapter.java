/*
 * A list adapter that shows each Post_classification's name in the platform simple_list_item_1 row
 * and reuses recycled rows. A null list counts as zero rows. The item id is the classification's
 * own id, not its position.
 */
package com.pridania.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.bbs.bean.Post_classification;

import java.util.ArrayList;

/**
 * 发帖分类列表：每行显示一个分类名
 */
public class Bbs_postAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Post_classification> list;

	public Bbs_postAdapter(Context context, ArrayList<Post_classification> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are never called for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the classification's own id, so click callbacks get the server-side id and not
		// the row index.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attach set to false takes the layout params from the
			// parent without adding the row to it, which the adapter contract requires.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
		return convertView;
	}
}
