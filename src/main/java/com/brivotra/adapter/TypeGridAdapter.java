/*
 * Renders HeaderBean entries as grid buttons, choosing the background drawable and text colour
 * from each bean's selectFlag.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.entity.HeaderBean;
import com.mocuz.daganyu.R;

import java.util.List;

public class TypeGridAdapter extends BaseAdapter {
	private List<HeaderBean> data;
	private Context context;
	private HeaderBean bean;

	public TypeGridAdapter(Context context, List<HeaderBean> data) {
		this.data = data;
		this.context = context;
	}

	/**
	 * Replaces the list without notifying; getCount reads the new list's size on the next layout.
	 */
	public void setData(List<HeaderBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the HeaderBean at that position.
		return arg0;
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
					R.layout.typegrid_adapter, null);
			holder = new ViewHolder();

			holder.mytitle = (TextView) convertView.findViewById(R.id.mytitle);
			holder.mytitle_ff = (LinearLayout) convertView.findViewById(R.id.mytitle_ff);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Selected cells get wfx_btn_bg with white text, others get wfx_btn_bg_while with
		// wfx_text2. Both branches set both properties, so recycled cells carry no earlier state.
		if (bean.isSelectFlag()) {
			holder.mytitle_ff.setBackgroundResource(R.drawable.wfx_btn_bg);
			holder.mytitle.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.mytitle_ff.setBackgroundResource(R.drawable.wfx_btn_bg_while);
			holder.mytitle.setTextColor(context.getResources().getColor(R.color.wfx_text2));
		}

		holder.mytitle.setText(bean.getName());

		return convertView;
	}

	class ViewHolder {
		LinearLayout mytitle_ff;
		TextView mytitle;
	}
}
