/*
 * Adapter that builds one check box per CheckInfo entry, showing its name and checked flag. A
 * click does not touch the entry itself: it only posts the row position to the page's handler,
 * which keeps the list data.
 */
package com.pridania.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mocuz.daganyu.R;
import com.pridania.bbs.info.CheckInfo;

import java.util.List;

/**
 * 发帖分类信息中的多选项：每格一个勾选框，点击后把位置（"position"）发给 handler，由页面改变勾选状态
 */
public class NewBbsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CheckInfo> list;
	private int skin;
	private Handler handler;

	public NewBbsAdapter(Context context, List<CheckInfo> list, int skin, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.skin = skin;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never asked for any position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newbbs_check_item, parent, false);
		}
		CheckBox ck = (CheckBox) convertView.findViewById(R.id.ck);
		CheckInfo info = list.get(position);
		ck.setText(info.getName());
		// Set on every bind because convertView is reused; otherwise a recycled box would keep the
		// previous row's checked state.
		ck.setChecked(info.isIscheck());
		// A new listener on each bind captures this row's position and replaces the one left by
		// the previous row.
		ck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 勾选状态由页面的 handler 记录
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// obtainMessage leaves what at 0, so the handler learns the row only from the
				// "position" key in the data bundle.
				bundle.putInt("position", position);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
