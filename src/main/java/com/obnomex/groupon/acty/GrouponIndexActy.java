/*
 * Builds the group-buying home screen from two requests started together in onCreate. One request
 * loads the ad slots and catalogs, the other loads page 1 of products filtered by the Intent's
 * catalog_flag. Both replies reach handler and are told apart by message code. The reply order is
 * not fixed, and each case touches only its own views. Catalog taps open GrouponCategoryActy with
 * that catalog's flag and name, product taps open GrouponDetailsActy with the product id, and the
 * search icon opens SearchActy with type 1.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.GetProductListInfo;
import com.obnomex.groupon.info.GetTuanCenterInfo;
import com.obnomex.groupon.item.GrouponCatalogItem;
import com.obnomex.groupon.item.GrouponIndexAdvertItem;
import com.obnomex.groupon.item.GrouponProdectItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.pridaLio.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购首页：广告位、目录、精选商品（从某个目录进来时只列该目录的商品）
 */
public class GrouponIndexActy extends BaseActy {

	/**
	 * Separate codes let the single handler route each reply to the right case.
	 */
	private final int GET_TUAN_CENTER = 18;
	private final int GET_PRODUCT_LIST = 19;

	private LinearLayout adsLL;
	private GridView catalogGV;
	private ListView productLV;
	private ItemAdapter productAdapter;
	/**
	 * Grid taps index this list by position, so it has to be replaced together with the grid's
	 * adapter, as handler does.
	 */
	private List<GrouponCatalogItem> catalogItems = new ArrayList<GrouponCatalogItem>();

	private GetTuanCenterInfo tuanCenterInfo = new GetTuanCenterInfo();
	private GetProductListInfo productListInfo = new GetProductListInfo();
	/**
	 * Stays "" when the Intent has no catalog_flag, so the product request goes out unfiltered.
	 */
	private String catalog_flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_index);
		String name = getIntent().getStringExtra("name");
		if (getIntent().getStringExtra("catalog_flag") != null) {
			catalog_flag = getIntent().getStringExtra("catalog_flag");
		}
		TitleBar titleBar = (TitleBar) findViewById(R.id.gi_tb_titleBar);
		// A null or empty name falls back to the generic title "团购".
		titleBar.setTitleText(TextUtils.isEmpty(name) ? "团购" : name);
		titleBar.backTV.setOnClickListener(this);
		titleBar.setRightIM(R.drawable.icon_search);
		titleBar.rightIM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 搜索商品
				startActivity(new Intent(GrouponIndexActy.this, SearchActy.class).putExtra("type", 1));
			}
		});
		adsLL = (LinearLayout) findViewById(R.id.gi_ll_ads);
		catalogGV = (GridView) findViewById(R.id.gi_gv_catalog);
		catalogGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 目录 -> 分类列表
				GrouponCatalogItem item = catalogItems.get(position);
				Intent intent = new Intent(GrouponIndexActy.this, GrouponCategoryActy.class);
				intent.putExtra("catalog_flag", item.getFlag());
				intent.putExtra("name", item.getName());
				startActivity(intent);
			}
		});
		productLV = (ListView) findViewById(R.id.gi_lv_products);
		productAdapter = new ItemAdapter(this);
		productLV.setAdapter(productAdapter);
		productLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GrouponProdectItem item = (GrouponProdectItem) productAdapter.getItem(position);
				Intent intent = new Intent(GrouponIndexActy.this, GrouponDetailsActy.class);
				// Integer.parseInt throws if the row's id is null or not numeric.
				intent.putExtra("id", Integer.parseInt(item.getId()));
				startActivity(intent);
			}
		});

		HttpApi.getInstance().doActionWithMsg(tuanCenterInfo, handler, GET_TUAN_CENTER, "GBK");
		productListInfo.setCatalog_flag(catalog_flag);
		// The first load uses no keyword, no sort and page 1.
		productListInfo.setKw("");
		productListInfo.setSort("");
		productListInfo.setPage(1);
		HttpApi.getInstance().doActionWithMsg(productListInfo, handler, GET_PRODUCT_LIST, "GBK");
	}

	private void bindAds() {
		// Clearing first keeps a repeated reply from doubling the rows.
		adsLL.removeAllViews();
		// The eight slots are laid out in a fixed order. Each non-null slot adds one text row, so
		// with 3 null slots 5 rows appear.
		GrouponIndexAdvertItem[] ads = {tuanCenterInfo.getAdTopLeft(), tuanCenterInfo.getAdTopRightTop(), tuanCenterInfo.getAdTopCenterButtom(),
				tuanCenterInfo.getAdTopRightButtom(), tuanCenterInfo.getAdCenterLeftTop(), tuanCenterInfo.getAdCenterLeftButtom(),
				tuanCenterInfo.getAdCenterCenterButtom(), tuanCenterInfo.getAdCenterRight()};
		for (GrouponIndexAdvertItem ad : ads) {
			if (ad != null) {
				TextView tv = new TextView(this);
				tv.setText(ad.getTitle());
				adsLL.addView(tv);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_TUAN_CENTER:
					if ("0".equals(tuanCenterInfo.requestResult())) {
						bindAds();
						// The list is swapped in before the grid adapter is built from it, so tap
						// positions line up with the names shown.
						catalogItems = tuanCenterInfo.getCatalogItems();
						List<String> names = new ArrayList<String>();
						for (GrouponCatalogItem item : catalogItems) {
							names.add(item.getName());
						}
						catalogGV.setAdapter(new ArrayAdapter<String>(GrouponIndexActy.this, android.R.layout.simple_list_item_1, names));
					} else {
						// On failure the grid and ads keep their previous contents and the
						// server's message is toasted.
						CustomToast.showToast(GrouponIndexActy.this, tuanCenterInfo.getMessage());
					}
					break;
				case GET_PRODUCT_LIST:
					if ("0".equals(productListInfo.requestResult())) {
						// Clear then add: the product list is replaced, not appended. A failed
						// reply leaves it unchanged with no toast.
						productAdapter.clear();
						productAdapter.addItems(productListInfo.getList());
						productAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};
}
