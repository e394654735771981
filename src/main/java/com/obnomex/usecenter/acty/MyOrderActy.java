/*
 * Order list screen. It requests pages of orders through HttpApi with GBK encoding and appends
 * each page to orderItems and to a parallel list of row strings shown by an ArrayAdapter, with a
 * load-more footer below. Tapping a row opens OrderDetailsActy for a result and remembers the
 * position. A returned UPDATE_STATUS with an "item" extra replaces that row's item and text in
 * place. The two lists must stay index-aligned, since clicks and updates use one position for
 * both.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.obnomex.BaseActy;
import com.obnomex.groupon.acty.OrderDetailsActy;
import com.obnomex.groupon.item.MyOrderItem;
import com.obnomex.usecenter.info.MyOrderInfo;
import com.obnomex.usecenter.view.TitleBar;
import com.pridaLio.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：分页列出订单，点一行看订单详情；从详情回来时按返回的订单更新该行的状态
 */
public class MyOrderActy extends BaseActy {

	private final int GET_ORDER_LIST = 18;
	private MyOrderInfo myOrderInfo = new MyOrderInfo();
	private List<MyOrderItem> orderItems = new ArrayList<MyOrderItem>();
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView moreTV;
	/**
	 * Stays -1 until a row is tapped. It then records which row a returned item should replace.
	 */
	private int clickedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_my_order);
		TitleBar titleBar = (TitleBar) findViewById(R.id.mo_tb_titleBar);
		titleBar.setTitleText("我的订单");
		titleBar.backTV.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.mo_lv_list);
		moreTV = new TextView(this);
		moreTV.setText("加载更多");
		moreTV.setPadding(20, 20, 20, 20);
		moreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page number is advanced before sending, so each tap asks for the next page,
				// and its results are appended below the existing rows.
				myOrderInfo.page++;
				request();
			}
		});
		// The footer is added before setAdapter, which older ListView versions require. It takes
		// the list position after the last order.
		listView.addFooterView(moreTV);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past orderItems.size() belong to the footer, so they open
				// nothing here.
				if (position >= orderItems.size()) {
					return;
				}
				clickedPosition = position;
				Intent intent = new Intent(MyOrderActy.this, OrderDetailsActy.class);
				intent.putExtra("order_id", orderItems.get(position).getOrderid());
				intent.putExtra("item", orderItems.get(position));
				startActivityForResult(intent, 1);
			}
		});
		request();
	}

	private void request() {
		HttpApi.getInstance().doActionWithMsg(myOrderInfo, handler, GET_ORDER_LIST, "GBK");
	}

	/** 一行的文字：商品名、总价、状态 */
	private String rowText(MyOrderItem item) {
		// The checks run in priority order: a refund request overrides comment state, and comment
		// state overrides payment progress. Example: refund_process "1" with comment "2" shows
		// 已申请退款. A state that matches none of them gives an empty status.
		String status;
		if ("1".equals(item.getRefund_process())) {
			status = "已申请退款";
		} else if ("1".equals(item.getComment())) {
			status = "待评价";
		} else if ("2".equals(item.getComment())) {
			status = "已评价 " + item.getComment_score() + "分";
		} else if ("WAIT_BUYER_PAY".equals(item.getProcess()) || "__CREATE__".equals(item.getProcess())) {
			status = "未付款";
		} else if ("WAIT_BUYER_CONFIRM_GOODS".equals(item.getProcess())) {
			status = "待收货";
		} else {
			status = "";
		}
		// Fields are tab-separated in one string. A null name or price shows as "null" through
		// string concatenation.
		return item.getProductname() + "\t￥" + item.getTotalprice() + "\t" + status;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The clickedPosition check skips results that arrive when no row was tapped, such as
		// after the activity is recreated and the field is back to -1.
		if (resultCode == OrderDetailsActy.UPDATE_STATUS && data != null && clickedPosition >= 0) {
			MyOrderItem item = (MyOrderItem) data.getSerializableExtra("item");
			if (item != null) {
				orderItems.set(clickedPosition, item);
				rows.set(clickedPosition, rowText(item));
				adapter.notifyDataSetChanged();
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Failed replies and other message codes are dropped without notice, and the footer
			// keeps its last visibility.
			if (msg.what == GET_ORDER_LIST && "0".equals(myOrderInfo.requestResult())) {
				for (MyOrderItem item : myOrderInfo.orderItems) {
					orderItems.add(item);
					rows.add(rowText(item));
				}
				adapter.notifyDataSetChanged();
				// A page with fewer than 10 items is taken as the last one and hides the footer,
				// and an empty page does the same. Exactly 10 keeps the footer, so a final full
				// page is followed by one more request that returns fewer.
				moreTV.setVisibility(myOrderInfo.orderItems.size() < 10 ? View.GONE : View.VISIBLE);
			}
		}
	};
}
