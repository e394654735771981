/*
 * Displays comment rows, each with an avatar loaded through ImageLoader plus the user name, time
 * and message of one ConvHappyCommentBean. The adapter reads straight from the list given to the
 * constructor or to setCommentBeans, so after that list changes the owner must call
 * notifyDataSetChanged before the rows update. Each row view is inflated once and then reused,
 * with its child views cached in a ViewHolder kept as the view's tag.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.beans.ConvHappyCommentBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ConvHappyComListAdapter extends BaseAdapter{
	/**
	 * Backing list shared with the caller, not copied; getView indexes it directly.
	 */
	private ArrayList<ConvHappyCommentBean> commentBeans = null;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader = null;
	public ConvHappyComListAdapter(Context context, ArrayList<ConvHappyCommentBean> commentBeans)
	{
		this.commentBeans = commentBeans;
		this.inflater = LayoutInflater.from(context);
		// Each adapter starts with its own ImageLoader; setImageLoader can swap it before rows are
		// drawn.
		setImageLoader(new ImageLoader());
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of calling getView.
		return commentBeans != null ? commentBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commentBeans != null ? commentBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, not beans, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled view, inflate once and look up the children once, storing them in a
		// holder so later reuses skip findViewById.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.conv_happy_com_list_item, null);
			
			holder = new ViewHolder();
			holder.headerView = (ImageView) convertView.findViewById(R.id.conv_happy_comlistitem_header);
			holder.unameTextView = (TextView) convertView.findViewById(R.id.conv_happy_comlistitem_uname11);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.conv_happy_comlistitem_time11);
			holder.msgTextView = (TextView) convertView.findViewById(R.id.conv_happy_comlistitem_comment);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is rewritten on each call because a recycled row still shows the data of the
		// position it last held.
		ConvHappyCommentBean comBean = commentBeans.get(position);
		imageLoader.DisplayImage(comBean.avatar, holder.headerView, R.drawable.img_default_head);
		holder.unameTextView.setText(comBean.username);
		holder.timeTextView.setText(comBean.dateline);
		holder.msgTextView.setText(comBean.message);
		
		return convertView;
	}
	/**
	 * One row's child views, kept in the row's tag between uses.
	 */
	class ViewHolder{
		TextView unameTextView;
		TextView timeTextView;
		TextView msgTextView;
		ImageView headerView;
	}
	public ArrayList<ConvHappyCommentBean> getCommentBeans() {
		return commentBeans;
	}
	public void setCommentBeans(ArrayList<ConvHappyCommentBean> commentBeans) {
		this.commentBeans = commentBeans;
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

}
