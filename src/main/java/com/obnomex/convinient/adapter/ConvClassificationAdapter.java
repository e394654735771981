/*
 * Binds listing beans to rows showing a cover image, title, address, the getJiage text and a time.
 * Tapping a row opens that bean's detail page in ConvWebViewActivity. The bean list is supplied
 * after construction through setArrayList or setClassificationBeans, and until then the adapter
 * reports no rows.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.activity.ConvWebViewActivity;
import com.obnomex.convinient.beans.ConvClassificationBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 
 * 功能:分类信息适配器 <br>
 *
 */
public class ConvClassificationAdapter extends BaseAdapter{

	/**
	 * Null until one of the two setters runs; getCount and getItem treat null as empty.
	 */
	private ArrayList<ConvClassificationBean> classificationBeans;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	
	private ImageLoader imageLoader;
	
	public ConvClassificationAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// One ImageLoader instance serves every row of this adapter.
		setImageLoader(new ImageLoader());
	}
	
	public void setArrayList(ArrayList<ConvClassificationBean> list){
		this.classificationBeans = list;
	}
	
	
	@Override
	public int getCount() {
		return classificationBeans != null? classificationBeans.size():0;
	}

	@Override
	public Object getItem(int position) {
		return classificationBeans != null?classificationBeans.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.conv_classification_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.conv_clas_item_img);
			holder.claTitleView = (TextView) convertView.findViewById(R.id.conv_clas_item_title);
			holder.addressView = (TextView) convertView.findViewById(R.id.conv_clas_item_address);
			holder.connectView = (TextView) convertView.findViewById(R.id.conv_clas_item_connect);
			holder.timeView = (TextView) convertView.findViewById(R.id.conv_clas_item_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ConvClassificationBean bean = classificationBeans.get(position);
		imageLoader.DisplayImage(bean.cover, holder.imageView, R.drawable.img_default_classification);
		holder.claTitleView.setText(bean.getTitle());
		holder.addressView.setText(bean.getAddress());
		holder.connectView.setText(bean.getJiage());
		holder.timeView.setText(bean.getTime());
		
		// The listener is set on every bind and captures this row's final bean. A recycled row
		// therefore opens the item it currently shows, not the one it was first built for.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ConvWebViewActivity.class);
				// Type 7 takes ConvWebViewActivity's last branch: the title extra is shown, the
				// toolbar is hidden and the detail URL loads unchanged.
				intent.putExtra("type", 7);
				intent.putExtra("URL", bean.getDetailURL());
				intent.putExtra("title", bean.getTitle());
				context.startActivity(intent);
			}
		});
		
		return convertView;
		 
	}
	
	

	public ArrayList<ConvClassificationBean> getClassificationBeans() {
		return classificationBeans;
	}

	/**
	 * Same effect as setArrayList, and neither setter notifies the list view, so callers refresh
	 * it themselves.
	 */
	public void setClassificationBeans(
			ArrayList<ConvClassificationBean> classificationBeans) {
		this.classificationBeans = classificationBeans;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	class ViewHolder{
		ImageView imageView;
		TextView claTitleView;
		TextView addressView;
		TextView connectView;
		TextView timeView;
		
	}
	
}
