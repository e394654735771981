/*
 * Shows one catalog's products, with sort and filter tabs and a footer that loads the next page.
 * Each request made by requestProducts combines catalog_flag, sort and page, and every tab tap
 * starts again at page 1. Both replies come back on handler. The catalog reply rebuilds the filter
 * tabs; the product reply either replaces or extends the list, depending on page.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.GetCatalogListInfo;
import com.obnomex.groupon.info.GetProductListInfo;
import com.obnomex.groupon.item.GrouponFilterItem;
import com.obnomex.groupon.item.GrouponProdectItem;
import com.obnomex.usecenter.view.TitleBar;
import com.pridaLio.HttpApi;

/**
 * 团购分类：上面是分类筛选与排序，下面是商品列表，底部“加载更多”翻页
 */
public class GrouponCategoryActy extends BaseActy {

	private final int GET_CATALOG_LIST = 18;
	private final int GET_PRODUCT_LIST = 19;
	private static final String[] SORT_NAMES = {"默认排序", "价格最低", "销量最高", "最新发布"};
	/**
	 * Matches SORT_NAMES by index; the empty value requests the default order.
	 */
	private static final String[] SORT_VALUES = {"", "price", "sells", "new"};

	private LinearLayout filterLL, sortLL;
	private ListView listView;
	private TextView moreTV;
	private ItemAdapter itemAdapter;

	private GetCatalogListInfo catalogListInfo = new GetCatalogListInfo();
	private GetProductListInfo productListInfo = new GetProductListInfo();
	private String catalog_flag = "";
	private String sort = "";
	/**
	 * Page of the latest request, set before the reply arrives, so the handler knows whether to
	 * clear the list.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_category);
		if (getIntent().getStringExtra("catalog_flag") != null) {
			catalog_flag = getIntent().getStringExtra("catalog_flag");
		}
		String name = getIntent().getStringExtra("name");
		TitleBar titleBar = (TitleBar) findViewById(R.id.gc_tb_titleBar);
		titleBar.setTitleText(TextUtils.isEmpty(name) ? "全部分类" : name);
		titleBar.backTV.setOnClickListener(this);
		filterLL = (LinearLayout) findViewById(R.id.gc_ll_filter);
		sortLL = (LinearLayout) findViewById(R.id.gc_ll_sort);
		for (int i = 0; i < SORT_NAMES.length; i++) {
			final int index = i;
			TextView tv = newTab(SORT_NAMES[i]);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sort = SORT_VALUES[index];
					select(sortLL, v);
					requestProducts(1);
				}
			});
			sortLL.addView(tv);
		}
		// Highlights the first sort tab at start, to match the empty initial sort.
		select(sortLL, sortLL.getChildAt(0));

		listView = (ListView) findViewById(R.id.gc_lv_list);
		moreTV = newTab("加载更多");
		moreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the next page; for example, after pages 1 and 2, a tap asks for page 3.
				requestProducts(page + 1);
			}
		});
		// Added before setAdapter, so the list counts the footer as one extra position.
		listView.addFooterView(moreTV);
		itemAdapter = new ItemAdapter(this);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the footer lands past the adapter count and is ignored.
				if (position >= itemAdapter.getCount()) {
					return;
				}
				GrouponProdectItem item = (GrouponProdectItem) itemAdapter.getItem(position);
				Intent intent = new Intent(GrouponCategoryActy.this, GrouponDetailsActy.class);
				// The product id must be an integer string, since it is parsed before being passed
				// on.
				intent.putExtra("id", Integer.parseInt(item.getId()));
				startActivity(intent);
			}
		});

		HttpApi.getInstance().doActionWithMsg(catalogListInfo, handler, GET_CATALOG_LIST, "GBK");
		requestProducts(1);
	}

	private TextView newTab(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		// Padding is in raw pixels.
		tv.setPadding(20, 20, 20, 20);
		return tv;
	}

	/** 标出选中的标签 */
	private void select(LinearLayout parent, View selected) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			// Only the tapped child stays selected and red; every other tab turns black.
			v.setSelected(v == selected);
			((TextView) v).setTextColor(v == selected ? Color.RED : Color.BLACK);
		}
	}

	private void requestProducts(int page) {
		this.page = page;
		productListInfo.setCatalog_flag(catalog_flag);
		// The keyword is always empty on this screen.
		productListInfo.setKw("");
		productListInfo.setSort(sort);
		productListInfo.setPage(page);
		HttpApi.getInstance().doActionWithMsg(productListInfo, handler, GET_PRODUCT_LIST, "GBK");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_CATALOG_LIST:
					if ("0".equals(catalogListInfo.requestResult())) {
						// Filter tabs are rebuilt from scratch on each successful reply; a failed
						// reply leaves the existing tabs.
						filterLL.removeAllViews();
						for (final GrouponFilterItem item : catalogListInfo.getList()) {
							TextView tv = newTab(item.getName());
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									catalog_flag = item.getFlag();
									select(filterLL, v);
									requestProducts(1);
								}
							});
							filterLL.addView(tv);
							// Highlights the tab whose flag matches the current catalog_flag, so
							// the catalog the screen opened with shows as chosen.
							if (item.getFlag() != null && item.getFlag().equals(catalog_flag)) {
								select(filterLL, tv);
							}
						}
					}
					break;
				case GET_PRODUCT_LIST:
					// A failed reply changes nothing, leaving the list and the footer as they
					// were.
					if ("0".equals(productListInfo.requestResult())) {
						// Page 1 replaces the list; any later page appends to it.
						if (page == 1) {
							itemAdapter.clear();
						}
						itemAdapter.addItems(productListInfo.getList());
						itemAdapter.notifyDataSetChanged();
						// 不足一页时没有下一页
						moreTV.setVisibility(productListInfo.getList().size() < 10 ? View.GONE : View.VISIBLE);
					}
					break;
			}
		}
	};
}
