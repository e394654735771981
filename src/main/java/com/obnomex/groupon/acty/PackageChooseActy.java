/*
 * Lists the names of the packages in the "package" extra. Tapping one returns that package's id
 * and its position to the caller under result code 18 and closes the screen.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mocuz.daganyu.R;
import com.obnomex.BaseActy;
import com.obnomex.groupon.item.ProductPackageItem;
import com.obnomex.usecenter.view.TitleBar;

import java.util.ArrayList;

/**
 * 选择套餐：点一个套餐，把它的商品 id 与序号交回团购详情（结果码 18）
 */
public class PackageChooseActy extends BaseActy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_package_choose);
		TitleBar titleBar = (TitleBar) findViewById(R.id.pc_tb_titleBar);
		titleBar.setTitleText("选择套餐");
		titleBar.backTV.setOnClickListener(this);
		// Declared final so the click listener can read it. It is null when the extra is absent.
		final ArrayList<ProductPackageItem> list = getIntent().getParcelableArrayListExtra("package");
		ArrayList<String> names = new ArrayList<String>();
		// A null list leaves the view empty, so the listener below never runs against it.
		if (list != null) {
			for (ProductPackageItem item : list) {
				names.add(item.getName());
			}
		}
		ListView listView = (ListView) findViewById(R.id.pc_lv_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// parseInt throws if the package id is not numeric.
				data.putExtra("id", Integer.parseInt(list.get(position).getId()));
				// Names were added in list order, so the row position is also the package's index
				// in the list.
				data.putExtra("index", position);
				// The caller has to check for 18, not RESULT_OK.
				setResult(18, data);
				finish();
			}
		});
	}
}
