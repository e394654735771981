/*
 * Disclaimer screen on the shared info_agreement layout. It has a back-arrow title bar whose click
 * goes to the inherited onClick, and it shows the disclaimer text from a string resource.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.widget.TextView;

import com.obnomex.BaseActy;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 免责声明
 */
public class DisclaimerActy extends BaseActy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_agreement);
		TitleBar titleBar = (TitleBar) findViewById(R.id.ag_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("免责声明");
		titleBar.backTV.setOnClickListener(this);
		((TextView) findViewById(R.id.ag_tv_content)).setText(R.string.disclaimer_content);
	}
}
