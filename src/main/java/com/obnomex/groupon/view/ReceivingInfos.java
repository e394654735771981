/*
 * Receiver details view inflated from a layout. It fills name, phone and address as given, and
 * shows the postscript line with a 附言 prefix only when the postscript is non-empty.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.daganyu.R;

/**
 * 收货人信息：姓名、电话、地址、附言（没有附言时不显示）
 */
public class ReceivingInfos extends LinearLayout {

	private TextView nameTV, phoneTV, addressTV, postscriptTV;

	public ReceivingInfos(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_receiving_infos, this, true);
		nameTV = (TextView) findViewById(R.id.ri_tv_name);
		phoneTV = (TextView) findViewById(R.id.ri_tv_phone);
		addressTV = (TextView) findViewById(R.id.ri_tv_address);
		postscriptTV = (TextView) findViewById(R.id.ri_tv_postscript);
	}

	public void setParams(String name, String phone, String address, String postscript) {
		nameTV.setText(name);
		phoneTV.setText(phone);
		addressTV.setText(address);
		// TextUtils.isEmpty treats null and "" alike, and both hide the line with GONE. The
		// explicit VISIBLE branch makes a later call with text show the line again after an
		// earlier hidden call.
		if (TextUtils.isEmpty(postscript)) {
			postscriptTV.setVisibility(View.GONE);
		} else {
			postscriptTV.setVisibility(View.VISIBLE);
			postscriptTV.setText("附言：" + postscript);
		}
	}
}
