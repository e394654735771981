/*
 * Shows a product's overall rating and a paged list of its reviews. onCreate reads the score and
 * product id from the Intent, puts a "加载更多" footer under the list and calls request for page 1.
 * Each footer tap raises page and calls request again. request sends commentListInfo through
 * HttpApi, which replies to handler under GET_COMMENT_LIST. On a "0" result the handler appends
 * the returned items to the adapter, so pages pile up instead of replacing each other.
 */
package com.obnomex.groupon.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.GetCommentListInfo;
import com.obnomex.groupon.view.GrouponCommentGrade;
import com.obnomex.usecenter.view.TitleBar;
import com.pridaLio.HttpApi;

/**
 * 商品的全部评价：总评分，评价列表，底部“加载更多”翻页
 */
public class GrouponCommentsActy extends BaseActy {

	/**
	 * The message code handler checks; it must match the one passed in request.
	 */
	private final int GET_COMMENT_LIST = 18;
	private GetCommentListInfo commentListInfo = new GetCommentListInfo();
	private ItemAdapter itemAdapter;
	private TextView moreTV;
	/**
	 * Pages start at 1 and are only ever raised, by the footer tap, before the next request.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_comments);
		TitleBar titleBar = (TitleBar) findViewById(R.id.gcs_tb_titleBar);
		titleBar.setTitleText("全部评价");
		titleBar.backTV.setOnClickListener(this);
		float score = getIntent().getFloatExtra("score", 0);
		GrouponCommentGrade grade = (GrouponCommentGrade) findViewById(R.id.gcs_gcg_grade);
		grade.setGrade(score);
		grade.setScore(String.valueOf(score));
		ListView listView = (ListView) findViewById(R.id.gcs_lv_list);
		moreTV = new TextView(this);
		moreTV.setText("加载更多");
		moreTV.setPadding(20, 20, 20, 20);
		moreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page++;
				request();
			}
		});
		// The footer is added before setAdapter, since older Android versions accept a footer only
		// before an adapter is set.
		listView.addFooterView(moreTV);
		itemAdapter = new ItemAdapter(this);
		listView.setAdapter(itemAdapter);
		commentListInfo.setId(getIntent().getIntExtra("id", 0));
		request();
	}

	private void request() {
		commentListInfo.setPage(page);
		HttpApi.getInstance().doActionWithMsg(commentListInfo, handler, GET_COMMENT_LIST, "GBK");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GET_COMMENT_LIST && "0".equals(commentListInfo.requestResult())) {
				itemAdapter.addItems(commentListInfo.getCommentItems());
				itemAdapter.notifyDataSetChanged();
				// A page with fewer than 10 items is taken as the last one. For example, 7 items
				// hide the footer and 10 items keep it visible.
				moreTV.setVisibility(commentListInfo.getCommentItems().size() < 10 ? View.GONE : View.VISIBLE);
			}
		}
	};
}
