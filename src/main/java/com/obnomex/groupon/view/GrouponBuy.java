/*
 * Bottom buy bar inflated from a layout. It shows the group price with a ￥ prefix, the original
 * price struck through, and a button whose text and enabled state the caller sets. buyBtn is
 * public so the host can attach its own click listener.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.daganyu.R;

/**
 * 团购详情底部的购买栏：团购价、原价（划线）、购买按钮
 */
public class GrouponBuy extends LinearLayout {

	public Button buyBtn;
	private TextView priceGrouponTV, pricePreTV;

	public GrouponBuy(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_groupon_buy, this, true);
		buyBtn = (Button) findViewById(R.id.igb_btn_buyNow);
		priceGrouponTV = (TextView) findViewById(R.id.igb_tv_priceGroupon);
		pricePreTV = (TextView) findViewById(R.id.igb_tv_pricePre);
		// Strikethrough marks the original price as superseded, and it stays for any text set
		// later.
		pricePreTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/** 团购价 */
	public void setPriceGroupon(String price) {
		priceGrouponTV.setText("￥" + price);
	}

	/** 原价 */
	public void setPricePre(String price) {
		// Unlike setPriceGroupon, this adds no currency sign, so the caller supplies any prefix in
		// the string.
		pricePreTV.setText(price);
	}

	/** 按钮文字及能否点击 */
	public void setBtnStatus(String text, boolean enabled) {
		buyBtn.setText(text);
		buyBtn.setEnabled(enabled);
	}
}
