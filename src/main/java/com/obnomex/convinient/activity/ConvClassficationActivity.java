/*
 * Screen with a grid of trade categories above a pull-to-refresh list of classified entries. Every
 * load goes through loadPage, which shows a progress dialog, writes the page and current category
 * into the shared ConvClassificationInfo, and sends it with HttpApi. classGetedHandler then closes
 * the dialog and both refresh indicators and refreshes the adapters. The grid is filled from the
 * first response that carries categories, and picking one reloads page 1 for it.
 */
package com.obnomex.convinient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvClassificationInfo;
import com.obnomex.convinient.adapter.ConvClassCategoryAdapter;
import com.obnomex.convinient.adapter.ConvClassificationAdapter;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 分类信息：交易类别与信息列表，点击信息在浏览页打开
 */
public class ConvClassficationActivity extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TitleBar titleBar;
	private GridView categoryView;
	private ListView listView;
	private PullToRefreshView pull;
	private ConvClassificationInfo info;
	private ConvClassificationAdapter adapter;
	private ConvClassCategoryAdapter categoryAdapter;
	/**
	 * Filled once from a response and then kept; categoryAdapter reads it.
	 */
	private ArrayList<ConvCategoryBean> categories = new ArrayList<ConvCategoryBean>();
	/** 当前选中的交易类别，空为全部 */
	private String jiaoyi = "";

	/**
	 * Created as a field on the main thread, so it is bound to the main looper and its UI updates
	 * run there; the message content is not read.
	 */
	Handler classGetedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			// 交易类别只取第一次返回的
			if (categories.isEmpty() && !info.getJiaoyiarray().isEmpty()) {
				categories.addAll(info.getJiaoyiarray());
				categoryAdapter.notifyDataSetChanged();
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_classification);
		info = new ConvClassificationInfo(jiaoyi);
		adapter = new ConvClassificationAdapter(this);
		// The list adapter is handed the info's bean list and shows whatever responses put there
		// after each notifyDataSetChanged.
		adapter.setArrayList(info.getClassificationBeans());
		// -1 starts with no category highlighted.
		categoryAdapter = new ConvClassCategoryAdapter(this, categories, -1, new SkinSettingManager(this).getSkinType());

		titleBar = (TitleBar) findViewById(R.id.conv_clas_title);
		titleBar.titleTV.setText("分类信息");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		categoryView = (GridView) findViewById(R.id.conv_clas_category);
		categoryView.setAdapter(categoryAdapter);
		categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				categoryAdapter.setPosition(position);
				categoryAdapter.notifyDataSetChanged();
				// The chosen category's trade value replaces jiaoyi before the reload, so the
				// request is filtered by it.
				jiaoyi = categories.get(position).jiaoyi;
				loadPage(1);
			}
		});
		listView = (ListView) findViewById(R.id.conv_clas_list);
		listView.setAdapter(adapter);
		pull = (PullToRefreshView) findViewById(R.id.conv_clas_pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		loadPage(1);
	}

	private void loadPage(int page) {
		DialogUtil.getInstance().getDialog(this).show();
		// Page and category are written into the same info object each time, so only the latest
		// request's settings remain.
		info.setPage(page);
		info.setThisjiaoyi(jiaoyi);
		HttpApi.getInstance().doActionWithMsg(info, classGetedHandler, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tb_tv_back) {
			finish();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadPage(1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is one past the last page requested, whether or not that request
		// succeeded.
		loadPage(info.getPage() + 1);
	}
}
