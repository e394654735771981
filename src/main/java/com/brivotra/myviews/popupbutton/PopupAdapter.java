/*
 * Adapts a list of SendType items into rows that show each item's name. The row at the stored
 * selected position gets the gray style, and all other rows get the white style. A tap calls
 * updateMy on the hosting Bbs_newthread_huanan with the row position and the type given to the
 * constructor. setData swaps the list and the selected index but does not refresh the list itself.
 */
package com.brivotra.myviews.popupbutton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.bbs.activity.Bbs_newthread_huanan;
import com.brivotra.entity.SendType;
import com.mocuz.daganyu.R;

import java.util.List;

public class PopupAdapter extends BaseAdapter {

	private Context context;
	private List<SendType> data;
	/**
	 * Overwritten on every getView call, so it holds only the item bound most recently.
	 */
	private SendType bean;// listView当前绑定的值
	/**
	 * Passed back unchanged with each click so the host can tell which list was tapped.
	 */
	private int type;
	/**
	 * Selected index; it starts at the int default 0, so the first row is highlighted until
	 * setData sets another.
	 */
	private int position;

	public PopupAdapter(Context context, List<SendType> data, int type) {
		this.context = context;
		this.data = data;
		this.type = type;
	}

	public void setData(List<SendType> data, int position) {
		this.data = data;
		this.position = position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the boxed index, not the SendType at that index.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		bean = data.get(position);
		ViewHolder holder;
		// Rows are recycled: a new row is inflated with a holder only when none is given, and
		// otherwise the stored holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_item, null);
			holder = new ViewHolder();
			holder.mytitle = (TextView) convertView.findViewById(R.id.mytitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set background and text color because a recycled row still carries the
		// styling of its earlier position.
		if (this.position == position) {
			holder.mytitle.setBackgroundResource(R.drawable.btn_gray_selector_fang);
			holder.mytitle.setTextColor(context.getResources().getColorStateList(R.color.text_white_blue_selector));
		} else {
			holder.mytitle.setBackgroundResource(R.drawable.btn_while_selector_fang);
			holder.mytitle.setTextColor(context.getResources().getColorStateList(R.color.text_blue_gray_selector));
		}
		holder.mytitle.setText(bean.getName());
		// A new listener is set on each bind and captures this row's final position; the context
		// must be a Bbs_newthread_huanan for the cast.
		holder.mytitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Bbs_newthread_huanan) context).updateMy(position, type);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView mytitle;
	}
}
