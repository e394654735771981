/*
 * Lists category beans as text rows. The selected row is highlighted, and the other rows take
 * their text color from the current day or night skin. The list is held by reference, so callers
 * change the beans, for example their isSelected flag, and then call reloadData to repaint.
 */
package com.obnomex.convinient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaLio.XYLog;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class ConvCategoryAdapter extends BaseAdapter{
	
	private ArrayList<ConvCategoryBean> categoryBeans;
	private LayoutInflater inflater;
	
	private Context context;
	
	public ConvCategoryAdapter(ArrayList<ConvCategoryBean> bBeans,Context context){
		this.categoryBeans = bBeans;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void reloadData(){
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no rows.
		return categoryBeans != null? categoryBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categoryBeans != null? categoryBeans.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			// Each row is inflated once and its TextView is cached in a ViewHolder tag. Recycled
			// rows reuse it, and every property is set again below.
			convertView = inflater.inflate(R.layout.conv_category_item2, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.conv_category_item2_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ConvCategoryBean bean = categoryBeans.get(position);
		XYLog.i("url", bean.getCategoryName()+"------------");
		holder.nameTextView.setText(bean.categoryName);
		// Skin 0 selects the day color and background; any other value selects the night ones. The
		// skin is read again on every bind, and the cast requires the context to be an Activity.
		int skin=new SkinSettingManager((Activity) context).getSkinType();
		// The selected row always uses title_color whatever the skin; only its background still
		// follows the skin.
		if(bean.isSelected){
			holder.nameTextView.setTextColor(context.getResources().getColor(R.color.title_color));
			holder.nameTextView.setSelected(true);
		}else{
			if(skin==0){
				holder.nameTextView.setTextColor(context.getResources().getColor(R.color.txt_normal_title));
			}else{
				holder.nameTextView.setTextColor(context.getResources().getColor(R.color.txt_night_title));
			}
			holder.nameTextView.setSelected(false);
		}
		if(skin==0){
			holder.nameTextView.setBackgroundResource(R.drawable.rect_stroke_select_style);
		}else{
			holder.nameTextView.setBackgroundResource(R.drawable.rect_strock_selected_night);
		}
		
		
		return convertView;
	}
	
	class ViewHolder{
		TextView nameTextView;
	}

	public ArrayList<ConvCategoryBean> getCategoryBeans() {
		return categoryBeans;
	}

	public void setCategoryBeans(ArrayList<ConvCategoryBean> categoryBeans) {
		this.categoryBeans = categoryBeans;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	
	
}
