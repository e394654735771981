/*
 * Order product summary inflated from a layout. setInfos loads the image through ImageLoader and
 * labels the quantity and total with Chinese prefixes. hasAttr1 to hasAttr4 show or hide up to
 * four attribute lines through one indexed helper over attrTVs.
 */
package com.obnomex.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.pridaLio.imageloader.ImageLoader;

/**
 * 订单里的商品信息：图片、名称、数量、总价，以及最多 4 个所选属性
 */
public class OrderProductInfoView extends LinearLayout {

	private ImageView imgIV;
	private TextView nameTV, numTV, priceTV;
	private TextView[] attrTVs = new TextView[4];

	public OrderProductInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_order_product_info, this, true);
		imgIV = (ImageView) findViewById(R.id.opi_iv_img);
		nameTV = (TextView) findViewById(R.id.opi_tv_name);
		numTV = (TextView) findViewById(R.id.opi_tv_num);
		priceTV = (TextView) findViewById(R.id.opi_tv_price);
		attrTVs[0] = (TextView) findViewById(R.id.opi_tv_attr1);
		attrTVs[1] = (TextView) findViewById(R.id.opi_tv_attr2);
		attrTVs[2] = (TextView) findViewById(R.id.opi_tv_attr3);
		attrTVs[3] = (TextView) findViewById(R.id.opi_tv_attr4);
	}

	public void setInfos(String img, String name, String num, String price) {
		// A new ImageLoader is created on each call and given the URL, the target view and a
		// default drawable id.
		new ImageLoader().DisplayImage(img, imgIV, R.drawable.img_default_gc_normal);
		nameTV.setText(name);
		numTV.setText("数量：" + num);
		// Number and price are shown exactly as given after their prefixes, so any formatting
		// happens before the call.
		priceTV.setText("总价：￥" + price);
	}

	private void hasAttr(int i, boolean has, String text) {
		// The text is set even when has is false, so the stored text changes either way. Only the
		// four wrappers call this, with indexes 0 to 3.
		attrTVs[i].setVisibility(has ? View.VISIBLE : View.GONE);
		attrTVs[i].setText(text);
	}

	public void hasAttr1(boolean has, String text) {
		hasAttr(0, has, text);
	}

	public void hasAttr2(boolean has, String text) {
		hasAttr(1, has, text);
	}

	public void hasAttr3(boolean has, String text) {
		hasAttr(2, has, text);
	}

	public void hasAttr4(boolean has, String text) {
		hasAttr(3, has, text);
	}
}
