/*
 * Shows MyMsgBean messages as rows of subject, message text and last-update time, with the list
 * replaced through setData.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.MyMsgBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class MyMsgAdapter extends BaseAdapter {
	private ArrayList<MyMsgBean> data;
	private MyMsgBean bean;
	private Context context;

	public MyMsgAdapter(Context context, ArrayList<MyMsgBean> data) {
		this.data = data;
		this.context = context;
	}

	public void setData(ArrayList<MyMsgBean> data) {
		if (data != null) {
			// Keeps a shallow copy, so later edits to the caller's list do not change what is
			// shown until setData is called again. A null argument becomes an empty list, and the
			// view is notified either way.
			this.data = (ArrayList<MyMsgBean>) data.clone();
		} else {
			this.data = new ArrayList<MyMsgBean>();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Guards against null because the constructor stores its argument as given.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = data.get(position);
		if (bean == null) {
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context)).inflate(R.layout.personinfo_my_msg, null);
			holder = new ViewHolder();
			holder.im_tv_title = (TextView) convertView.findViewById(R.id.im_tv_title);
			holder.im_tv_content = (TextView) convertView.findViewById(R.id.im_tv_content);
			holder.im_tv_time = (TextView) convertView.findViewById(R.id.im_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every bind, so recycled rows never show an older message's
		// text.
		holder.im_tv_title.setText(bean.getSubject());
		holder.im_tv_content.setText((bean.getMessage()));
		holder.im_tv_time.setText(bean.getLastupdate());

		return convertView;
	}

	class ViewHolder {
		TextView im_tv_title;
		TextView im_tv_content;
		TextView im_tv_time;
	}
}
