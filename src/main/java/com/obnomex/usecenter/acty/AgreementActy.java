/*
 * Registration agreement screen on the shared info_agreement layout. It has a back-arrow title bar
 * whose click goes to the inherited onClick, and it shows the agreement text from a string
 * resource.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.widget.TextView;

import com.obnomex.BaseActy;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 注册协议
 */
public class AgreementActy extends BaseActy {

	private TitleBar titleBar;
	private TextView contentTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_agreement);
		titleBar = (TitleBar) findViewById(R.id.ag_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("注册协议");
		titleBar.backTV.setOnClickListener(this);
		contentTV = (TextView) findViewById(R.id.ag_tv_content);
		contentTV.setText(R.string.register_agreement);
	}
}
