/*
 * Phone directory screen. onCreate loads the categories, and when they arrive the first category's
 * numbers are fetched. Every number fetch goes through HttpApi with one shared ConvPhoneDetailInfo
 * whose categoryID, keywords and page are set before the call. Each reply comes back to
 * phoneGetedHandler, which closes the dialog, ends both pull states and switches load-more on or
 * off. Category taps arrive on categoryClickHandler with the tapped position in what.
 */
package com.obnomex.convinient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvPhoneCategoryInfo;
import com.obnomex.convinient.Info.ConvPhoneDetailInfo;
import com.obnomex.convinient.adapter.ConvPhoneCategoryAdapter;
import com.obnomex.convinient.adapter.ConvPhoneDetailAdapter;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 常用电话：左边分类，右边号码，可按关键字搜索，点电话图标拨号
 */
public class ConvPhoneActivity extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TitleBar titleBar;
	private EditText searchEdit;
	private ListView categoryListView;
	private ListView detailListView;
	private PullToRefreshView pull;
	private ConvPhoneCategoryInfo categoryInfo;
	private ConvPhoneDetailInfo detailInfo;
	private ConvPhoneCategoryAdapter categoryAdapter;
	private ConvPhoneDetailAdapter detailAdapter;

	/**
	 * Created on the main thread in onCreate, so its messages are handled there, where adapter
	 * updates are allowed.
	 */
	Handler categoryGetedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			categoryAdapter.notifyDataSetChanged();
			// With no categories, no number request is made and the right-hand list stays as it
			// was.
			if (categoryInfo.categoryBeans.size() > 0) {
				getPhones(categoryInfo.categoryBeans.get(0).categoryID, "");
			}
		}
	};

	/** 分类点击：what 为分类位置 */
	Handler categoryClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what indexes categoryBeans directly, so the sender must pass a position within
			// the loaded list.
			getPhones(categoryInfo.categoryBeans.get(msg.what).categoryID, "");
		}
	};

	Handler phoneGetedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			// A count of at least perPage turns on pull-up loading and shows the footer; anything
			// less, including 0, turns both off.
			boolean more = detailInfo.count >= ConstString.perPage;
			pull.setEnablePullLoadMoreDataStatus(more);
			pull.setFooterViewVisable(more);
			detailAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_phone);
		categoryInfo = new ConvPhoneCategoryInfo();
		detailInfo = new ConvPhoneDetailInfo("0");
		categoryAdapter = new ConvPhoneCategoryAdapter(this, categoryInfo.categoryBeans, categoryClickHandler);
		detailAdapter = new ConvPhoneDetailAdapter(this, detailInfo.getArrayList());

		titleBar = (TitleBar) findViewById(R.id.conv_phone_title);
		titleBar.titleTV.setText("常用电话");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.conv_phone_search_edit);
		findViewById(R.id.conv_phone_search_btn).setOnClickListener(this);
		categoryListView = (ListView) findViewById(R.id.conv_phone_category_list);
		categoryListView.setAdapter(categoryAdapter);
		detailListView = (ListView) findViewById(R.id.conv_phone_detail_list);
		detailListView.setAdapter(detailAdapter);
		pull = (PullToRefreshView) findViewById(R.id.conv_phone_pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);

		// The dialog shown here is dismissed in categoryGetedHandler when the reply arrives.
		DialogUtil.getInstance().getDialog(this).show();
		HttpApi.getInstance().doActionWithMsg(categoryInfo, categoryGetedHandler, 0);
	}

	/** 取第一页号码：keyword 非空时按关键字搜索 */
	private void getPhones(String categoryID, String keyword) {
		DialogUtil.getInstance().getDialog(this).show();
		detailInfo.categoryID = categoryID;
		detailInfo.keywords = keyword;
		// A new category or search always restarts at page 1.
		detailInfo.page = 1;
		HttpApi.getInstance().doActionWithMsg(detailInfo, phoneGetedHandler, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.conv_phone_search_btn:
			// Searches within the current category; an empty box fetches that category without a
			// filter.
			getPhones(detailInfo.categoryID, searchEdit.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		DialogUtil.getInstance().getDialog(this).show();
		// A refresh keeps the current category and keywords and only resets the page.
		detailInfo.page = 1;
		HttpApi.getInstance().doActionWithMsg(detailInfo, phoneGetedHandler, 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		DialogUtil.getInstance().getDialog(this).show();
		// Category and keywords stay the same; after page 1, a pull-up asks for page 2.
		detailInfo.page++;
		HttpApi.getInstance().doActionWithMsg(detailInfo, phoneGetedHandler, 0);
	}
}
