/*
 * Lists articles with pull-to-refresh paging. loadPage shows a progress dialog, sets the page on
 * ConvHappyInfo and sends it. happyGetedHandler then stops the refresh indicators, enables or
 * hides loading more from hasMoreData, and refreshes the list. Tapping an article opens
 * ConvHappyDetailActivity for a result and remembers the row, so a participant count returned from
 * it can be written back into that row.
 */
package com.obnomex.convinient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvHappyInfo;
import com.obnomex.convinient.adapter.ConvHappyAdapter;
import com.obnomex.convinient.beans.ConvHappyBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 快乐公社：文章列表，点击进入文章详情
 */
public class ConvHappyActivity extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TitleBar titleBar;
	private ListView listView;
	private PullToRefreshView pull;
	private ConvHappyInfo happyInfo;
	private ConvHappyAdapter adapter;
	/**
	 * Row of the last opened article; -1 until one is tapped.
	 */
	private int clickedPosition = -1;

	Handler happyGetedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			// When hasMoreData is false, pulling up no longer loads and the footer is hidden.
			pull.setEnablePullLoadMoreDataStatus(happyInfo.hasMoreData);
			pull.setFooterViewVisable(happyInfo.hasMoreData);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_happy);
		happyInfo = new ConvHappyInfo(1);
		// The adapter is built on happyInfo.happyBeans, the list that responses fill.
		adapter = new ConvHappyAdapter(this, happyInfo.happyBeans);
		titleBar = (TitleBar) findViewById(R.id.conv_happy_title);
		titleBar.titleTV.setText("快乐公社");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		pull = (PullToRefreshView) findViewById(R.id.conv_happy_pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.conv_happy_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickedPosition = position;
				// The tapped row's bean supplies the extras passed to the detail screen.
				ConvHappyBean bean = happyInfo.happyBeans.get(position);
				Intent intent = new Intent(ConvHappyActivity.this, ConvHappyDetailActivity.class);
				intent.putExtra("article_id", bean.articleID);
				intent.putExtra("article_url", bean.articleURL);
				intent.putExtra("paticipant_num", bean.paticipantNum);
				intent.putExtra("title", bean.title);
				// Request code 1; onActivityResult checks only the result code.
				startActivityForResult(intent, 1);
			}
		});
		loadPage(1);
	}

	private void loadPage(int page) {
		DialogUtil.getInstance().getDialog(this).show();
		happyInfo.page = page;
		HttpApi.getInstance().doActionWithMsg(happyInfo, happyGetedHandler, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 详情页返回最新的参与人数
		if (resultCode == ConvHappyDetailActivity.UPDATE_COMM_NUM && data != null && clickedPosition >= 0
				&& clickedPosition < happyInfo.happyBeans.size()) {
			// The updated count comes back as a String extra under "paticipantNum".
			happyInfo.happyBeans.get(clickedPosition).paticipantNum = data.getStringExtra("paticipantNum");
			adapter.notifyDataSetChanged();
		}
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
		// The next page is one past the last page requested.
		loadPage(happyInfo.page + 1);
	}
}
