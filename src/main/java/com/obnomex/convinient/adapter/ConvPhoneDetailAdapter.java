/*
 * Lists phone entries, each showing a name, a number and a call icon. Tapping the icon looks up
 * the row's ConvPhoneBean through getArrayList, builds an ACTION_CALL intent with a tel: URI made
 * from that bean's number, and starts it with the context stored at construction. The icon's click
 * listener is attached only once, when the row is inflated, so the row position travels in the
 * icon's tag, which getView sets on every call. Rows are reused through a ViewHolder kept as the
 * view's tag.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnomex.convinient.beans.ConvPhoneBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ConvPhoneDetailAdapter extends BaseAdapter{

	private ArrayList<ConvPhoneBean> arrayList;
	private LayoutInflater inflater;
	/**
	 * Context used both to build the inflater and to start the call intent.
	 */
	private Context mContext;
	
	
	public ConvPhoneDetailAdapter(Context mContext, ArrayList<ConvPhoneBean> arrayList){
		this.arrayList = arrayList;
		this.setmContext(mContext);
		this.setInflater(LayoutInflater.from(mContext));
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
			convertView = inflater.inflate(R.layout.conv_phone_detail, null);
			holder = new ViewHolder();
			holder.phoneName = (TextView) convertView.findViewById(R.id.conv_phone_name);
			holder.phoneNum = (TextView) convertView.findViewById(R.id.conv_phone_number);
			holder.callImageView = (ImageView) convertView.findViewById(R.id.conv_phone_call);
			convertView.setTag(holder);
			// Set once per inflated row; the bean is looked up when tapped, so the listener stays
			// right after the row is reused.
			holder.callImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // 当前行的位置保存在视图的tag中
					 ConvPhoneBean bean=getArrayList().get((Integer) v.getTag());
				     // The number is appended as is, so a bean number 12345 gives the URI
				     // tel:12345; ACTION_CALL places the call directly, which Android allows only
				     // when the app holds the CALL_PHONE permission.
				     Intent intent = new Intent(Intent.ACTION_CALL,
				    		 Uri.parse("tel:"+bean.phoneNumber));
				     getmContext().startActivity(intent);
				}
			});
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Refreshed on every call so a recycled row's icon points at its current position.
		holder.callImageView.setTag(position);
		
		
		ConvPhoneBean phoneBean=arrayList.get(position);
		
		holder.phoneName.setText(phoneBean.phoneName);
		holder.phoneNum.setText(phoneBean.phoneNumber);
		
		return convertView;
	}
	class ViewHolder {
		TextView phoneName;
		TextView phoneNum;
		ImageView callImageView;
	}
	/**
	 * The click listener reads the list through this getter, so a list set with setArrayList is
	 * used for later taps.
	 */
	public ArrayList<ConvPhoneBean> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<ConvPhoneBean> arrayList) {
		this.arrayList = arrayList;
	}
	public LayoutInflater getInflater() {
		return inflater;
	}
	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}
	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
}
