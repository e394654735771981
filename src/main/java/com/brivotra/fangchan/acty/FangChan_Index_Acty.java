/*
 * Property home screen with three entries (new homes, rentals, resale), each opening the same list
 * screen with a different title extra. initView wires the title bar's back button and initEvent
 * the three entries, all routed to the single onClick.
 */
package com.brivotra.fangchan.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.mocuz.daganyu.R;

/**
 * 房产首页：新房、租房、二手房，点击打开对应的房产列表
 */
public class FangChan_Index_Acty extends BaseActivity {
	private TitleBar titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initAll, since initView looks up the title bar by id and
		// would get null before the layout exists.
		setContentView(R.layout.fangchan_index_acty);
		initAll();
	}

	@Override
	public void initView() {
		titlebar = (TitleBar) findViewById(R.id.fc_index_titlebar);
		titlebar.titleTV.setText("房产");
		titlebar.setDrawableLeftBack();
		titlebar.backTV.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		findViewById(R.id.fc_index_new).setOnClickListener(this);
		findViewById(R.id.fc_index_rent).setOnClickListener(this);
		findViewById(R.id.fc_index_sale).setOnClickListener(this);
	}

	private void toList(String title) {
		Intent intent = new Intent(context, FangChan_List_Acty.class);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.fc_index_new:
			toList("新房");
			break;
		case R.id.fc_index_rent:
			toList("租房");
			break;
		case R.id.fc_index_sale:
			toList("二手房");
			break;
		}
	}
}
