/*
 * Shows category names as rows and draws the row at the stored index in title_color. The other
 * rows use the day or night color chosen by the skin value given at construction.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.convinient.beans.ConvCategoryBean;
import com.mocuz.daganyu.R;

import java.util.List;

public class ConvClassCategoryAdapter extends BaseAdapter{

	private Context context;
	/**
	 * position is the highlighted row index, compared with each row in getView. skin 0 means day
	 * colors and any other value night colors.
	 */
	private int position, skin;
	private List<ConvCategoryBean> list;
	public ConvClassCategoryAdapter(Context context,
									List<ConvCategoryBean> list,
									int position, int skin) {
		super();
		this.context = context;
		this.position = position;
		this.skin = skin;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no empty fallback here.
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold;
		if(null == convertView){
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(context).inflate(R.layout.conv_item, null);
			viewhold.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewhold);
		}else{
			viewhold = (Viewhold) convertView.getTag();
		}
		viewhold.text.setText(list.get(position).getName());
		// Compares against the field, because the parameter of the same name shadows it in this
		// method.
		if(this.position == position){
			viewhold.text.setTextColor(context.getResources().getColor(R.color.title_color));
		}else {
			if(skin == 0){
				viewhold.text.setTextColor(context.getResources().getColor(R.color.txt_normal_title));
			}else {
				viewhold.text.setTextColor(context.getResources().getColor(R.color.txt_night_title));
			}
		}
		return convertView;
	}
	
	class Viewhold{
		TextView text;
	}
	public int getPosition() {
		return position;
	}

	/**
	 * Only stores the index; rows change color the next time getView runs, such as after
	 * notifyDataSetChanged.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}
