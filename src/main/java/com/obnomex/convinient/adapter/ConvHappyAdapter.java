/*
 * Binds event beans to list rows showing a title, a summary, a date, participant text and an
 * optional image sized to the screen width. Rows reuse their child views through a ViewHolder tag.
 * A single ImageLoader, created in the constructor, loads every row's image.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.tool.DateTools;
import com.obnomex.convinient.beans.ConvHappyBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ConvHappyAdapter extends BaseAdapter{
	
	/**
	 * May be null, in which case getCount and getItem report no rows.
	 */
	private ArrayList<ConvHappyBean> list;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	
	public ConvHappyAdapter(Context context,ArrayList<ConvHappyBean> list){
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return list != null?list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.conv_happy_listitem, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.conv_happy_item_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.conv_happy_item_image);
			holder.contentView = (TextView) convertView.findViewById(R.id.conv_happy_item_des);
			holder.dataView = (TextView) convertView.findViewById(R.id.conv_happy_item_time);
			holder.paticipantView = (TextView) convertView.findViewById(R.id.conv_happy_item_paticipant);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ConvHappyBean bean = list.get(position);
		holder.titleView.setText(bean.title);
		holder.contentView.setText(bean.summary);
		// dateLine is handed to DateTools with the pattern yyyy-MM-dd, so only the date part is
		// shown.
		holder.dataView.setText(DateTools.getFormatDate("yyyy-MM-dd", bean.dateLine));
		holder.paticipantView.setText(bean.paticipantNum);
		
		// Visibility is set in both branches because a recycled row may have been hidden by an
		// earlier bean that had no image.
		if(bean.imageUrl == null){
			holder.imageView.setVisibility(View.GONE);
		}else{
			holder.imageView.setVisibility(View.VISIBLE);
			System.out.println(bean.imageUrl);
			WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// The target width is the display width minus 40 pixels, so on a 1080-pixel-wide
			// display the image is requested at 1040.
			int width = wManager.getDefaultDisplay().getWidth()-40;
			imageLoader.loadImageAnsyW(bean.imageUrl, holder.imageView, R.drawable.img_default_happy,width);
		} 
		
		return convertView;
	}
	
	class ViewHolder{
		TextView titleView;
		TextView contentView;
		TextView dataView;
		TextView paticipantView;
		ImageView imageView;
	}

	public ArrayList<ConvHappyBean> getList() {
		return list;
	}

	public void setList(ArrayList<ConvHappyBean> list) {
		this.list = list;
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

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

}
