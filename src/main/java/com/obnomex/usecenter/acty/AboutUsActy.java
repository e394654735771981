/*
 * About screen that reuses the agreement layout. It sets a title bar with a back arrow, sends the
 * back click to the onClick inherited from BaseActy, and fills the content from a string resource.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;
import android.widget.TextView;

import com.obnomex.BaseActy;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 关于我们
 */
public class AboutUsActy extends BaseActy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_agreement);
		TitleBar titleBar = (TitleBar) findViewById(R.id.ag_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("关于我们");
		titleBar.backTV.setOnClickListener(this);
		((TextView) findViewById(R.id.ag_tv_content)).setText(R.string.about_us_content);
	}
}
