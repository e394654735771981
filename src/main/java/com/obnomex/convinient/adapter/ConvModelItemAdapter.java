/*
 * Shows a list of ConvModelBean items, each as a title over an image. Beans with type 0 take their
 * picture from a local drawable resource id, while every other type loads the icon field through
 * an xUtils BitmapUtils instance built by BitmapUtilsHelp with a default image resource. Row views
 * are inflated once and reused through a ViewHolder stored in the view's tag, and every call to
 * getView rebinds both the title and the image.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.obnomex.convinient.beans.ConvModelBean;
import com.lidroid.xutils.BitmapUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class ConvModelItemAdapter extends BaseAdapter{

	/**
	 * Built from the context passed to the constructor and used only to inflate rows.
	 */
	private LayoutInflater inflater; //视图容器
	private ArrayList<ConvModelBean> pictures = null;
	/**
	 * Shared image loader for every row, created once with the default picture resource.
	 */
	private BitmapUtils bmp = null;
	public ConvModelItemAdapter(ArrayList<ConvModelBean> pictures, Context context)
	{
		this.pictures = pictures;
		this.inflater = LayoutInflater.from(context);
		bmp = BitmapUtilsHelp.getImage(context, R.drawable.img_default_gc_normal);
	}
	@Override
	public int getCount() {
		return pictures != null ? pictures.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list yields a null item instead of throwing.
		return pictures != null ? pictures.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a null convertView triggers inflation; reused rows take their cached holder from
		// the tag.
		if(convertView==null){
			System.out.println("------");
			convertView = inflater.inflate(R.layout.conv_model_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.conv_modelitem_title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.conv_modelitem_image);
			convertView.setTag(viewHolder);
			System.out.println("------" + inflater);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		System.out.println("------");
		ConvModelBean model = pictures.get(position);
		// Type 0 items carry a drawable resource id, so the image is set synchronously.
		if(model.type == 0){
			viewHolder.title.setText(model.name);
			viewHolder.image.setImageResource(model.resourceID);
		}else{
			viewHolder.title.setText(model.name);
			bmp.display(viewHolder.image, model.icon);	
		}
		return convertView;
	}
	

	/**
	 * Title and drawable id pair with getters and setters; getView binds ConvModelBean, not this
	 * class.
	 */
	class ConvModelPic{
		private String title;
		private int imageID;
		
		public ConvModelPic(String title, int imageID){
			this.title = title;
			this.imageID = imageID;
		}
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getImageID() {
			return imageID;
		}
		public void setImageID(int imageID) {
			this.imageID = imageID;
		}
	}
	
	/**
	 * Cached title and image views of one row.
	 */
	class ViewHolder{
		public TextView title;
		public ImageView image;
	}
}
