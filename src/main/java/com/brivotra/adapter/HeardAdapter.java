/*
 * Adapts a list of HeaderBean tabs to rows that show each name. For a selected bean, both an
 * indicator bar and the title are tinted with wfx_toptext.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.HeaderBean;
import com.mocuz.daganyu.R;

import java.util.List;

public class HeardAdapter extends BaseAdapter {
	private List<HeaderBean> data;
	private Context context;
	private HeaderBean bean;
	private int selectindex;

	public HeardAdapter(Context context, List<HeaderBean> data) {
		this.data = data;
		this.context = context;
	}

	/**
	 * Replaces the list and records selectindex but does not notify, so the owner calls
	 * notifyDataSetChanged. Highlighting follows each bean's selectFlag, not this index.
	 */
	public void setData(List<HeaderBean> data, int selectindex) {
		this.data = data;
		this.selectindex = selectindex;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public View getItem(int arg0) {
		// Builds a fresh row through getView with no view to reuse, so each call inflates a new
		// layout instead of returning the bean.
		return this.getView(arg0, null, null);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		bean = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.heardl_adapter, null);
			holder = new ViewHolder();

			holder.mytitle = (TextView) convertView.findViewById(R.id.mytitle);
			holder.select_bg = convertView.findViewById(R.id.select_bg);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (bean.isSelectFlag()) {
			holder.select_bg.setBackgroundColor(context.getResources().getColor(R.color.wfx_toptext));
			holder.mytitle.setTextColor(context.getResources().getColor(R.color.wfx_toptext));
		} else {
			// Unselected rows reset the bar to transparent, so a recycled row does not keep an
			// earlier highlight.
			holder.select_bg.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			holder.mytitle.setTextColor(context.getResources().getColor(R.color.wfx_text));
		}

		holder.mytitle.setText(bean.getName());

		return convertView;
	}

	class ViewHolder {
		TextView mytitle;
		View select_bg;
	}
}
