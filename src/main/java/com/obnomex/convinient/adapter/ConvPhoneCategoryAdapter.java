/*
 * Shows phone categories as one single-selection list. Tapping a name clears isSelected on every
 * bean, sets it on the tapped one, redraws the list, and then sends the tapped position as the
 * what of an empty message to the Handler supplied by the owner. The selected category is drawn in
 * the blue color resource and all others in black. Each row's click listener is attached only
 * once, when the row is inflated, so it reads the position from the TextView's tag, which getView
 * sets again on every call.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.convinient.beans.ConvCategoryBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

@SuppressLint({"InflateParams", "ResourceAsColor"})
public class ConvPhoneCategoryAdapter extends BaseAdapter{
	private ArrayList<ConvCategoryBean> arrayList; //生活电话数据
	private LayoutInflater inflater;
	// Receives each tapped position as the message's what value.
	private Handler mHandler = null;
	
	public ConvPhoneCategoryAdapter(Context mContext,
			ArrayList<ConvCategoryBean> arrayList, Handler mHandler){
		this.arrayList = arrayList;
		this.mHandler = mHandler;
		this.setInflater(LayoutInflater.from(mContext));
	}
	
	// Redraws every visible row so the colors follow the new isSelected flags.
	private void reloadData(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return arrayList != null ? arrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrayList != null ? arrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		ViewHolder holder;
		
		if(convertView==null){
			convertView = inflater.inflate(R.layout.conv_category_item1, null);
			holder = new ViewHolder();
			holder.categoryName = (TextView) convertView.findViewById(R.id.conv_category_item1_name);
			// Attached once per inflated row; the position is read from the tag because this row
			// is later reused for other positions.
			holder.categoryName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 当前行的位置保存在视图的tag中
					int index = (Integer) v.getTag();
					//清除其它选择
					for (int i = 0; i < arrayList.size(); i++)
					{
						// Clears all flags first so that at most one bean stays selected.
						ConvCategoryBean bean = arrayList.get(i);
						bean.isSelected = false;
					}
					// Flags change before reloadData, so the redraw already shows the new
					// selection; tapping position 2 in a list of five leaves only bean 2 selected
					// and sends a message whose what is 2.
					ConvCategoryBean bean = arrayList.get(index);
					bean.isSelected = true;
					reloadData();
					mHandler.sendEmptyMessage(index);
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be set again on every call, otherwise a row recycled from position 7 and shown at
		// position 0 would still report 7 when tapped.
		holder.categoryName.setTag(position);
		ConvCategoryBean cateBean = arrayList.get(position);
		holder.categoryName.setText(cateBean.categoryName);
		// Reset to black first because a recycled row may still carry the blue of a previously
		// selected category.
		holder.categoryName.setTextColor(Color.BLACK);
		if (cateBean.getIsSelected()){
			holder.categoryName.setTextColor(holder.categoryName.getContext().getResources().getColor(R.color.blue));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView categoryName;
	}

	// Inflater used by getView; the constructor sets it through setInflater.
	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
}
