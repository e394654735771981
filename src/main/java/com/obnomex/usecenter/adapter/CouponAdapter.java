/*
 * Backs a flat list view of group-buy coupons: getCount reports the size of the caller's list, and
 * getView inflates or reuses a coupon row and fills its title, coupon number and password from the
 * item at that position.
 */
package com.obnomex.usecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.usecenter.item.CouponItem;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 优惠券adapter
 * */
public class CouponAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public ArrayList<CouponItem> list;

	public CouponAdapter(Context context, ArrayList<CouponItem> list)
	{
		this.inflater = LayoutInflater.from(context);

		this.list = list;

	}

	@Override
	public int getCount() {

		// A null list is treated as empty, so the view asks for no rows and getView never indexes
		// it.
		return list != null ? list.size() : 0;

	}

	@Override
	public Object getItem(int position) {

		return position;

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.item_coupon, null);
		}

		TextView tv_title = (TextView) convertView
				.findViewById(R.id.ic_tv_title);
		TextView tv_num = (TextView) convertView
				.findViewById(R.id.ic_tv_number);
		TextView tv_psd = (TextView) convertView.findViewById(R.id.ic_tv_psd);
		CouponItem item = list.get(position);

		// A null entry still gets a row: the two labels are kept with nothing after them, so a
		// reused row shows no stale values.
		if (item != null)
		{
			tv_title.setText(item.getName());
			tv_num.setText("团购券号码：" + item.getNumber());
			tv_psd.setText("密码：" + item.getPassword());
		}

		else
		{
			tv_title.setText("");
			tv_num.setText("团购券号码：");
			tv_psd.setText("密码：");
		}

		return convertView;

	}

}
