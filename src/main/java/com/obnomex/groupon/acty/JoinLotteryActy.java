/*
 * Shows the product name, the bound phone and the user's lottery numbers. onCreate fills the name
 * and phone from the Intent and requests prize info for the "id" extra. handler then shows either
 * the winning number or "尚未开奖", and lists every number the user holds. Any failure toasts the
 * server message instead.
 */
package com.obnomex.groupon.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.PrizeInfo;
import com.obnomex.groupon.item.LotteryNumItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.pridaLio.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加抽奖：商品名、手机号、我的抽奖号码，已开奖时显示中奖号码
 */
public class JoinLotteryActy extends BaseActy {

	private final int GET_PRIZE_INFO = 18;
	private PrizeInfo prizeInfo = new PrizeInfo();
	private TextView openTV;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_join_lottery);
		TitleBar titleBar = (TitleBar) findViewById(R.id.jl_tb_titleBar);
		titleBar.setTitleText("参加抽奖");
		titleBar.backTV.setOnClickListener(this);
		((TextView) findViewById(R.id.jl_tv_name)).setText(getIntent().getStringExtra("name"));
		String phone = getIntent().getStringExtra("phone");
		((TextView) findViewById(R.id.jl_tv_phone)).setText(phone == null ? "未绑定手机" : "手机号：" + phone);
		openTV = (TextView) findViewById(R.id.jl_tv_open);
		listView = (ListView) findViewById(R.id.jl_lv_numbers);
		// A missing "id" extra is sent as "0".
		prizeInfo.setPid(String.valueOf(getIntent().getIntExtra("id", 0)));
		HttpApi.getInstance().doActionWithMsg(prizeInfo, handler, GET_PRIZE_INFO, "GBK");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies under any other code are ignored.
			if (msg.what != GET_PRIZE_INFO) {
				return;
			}
			if ("0".equals(prizeInfo.requestResult())) {
				// Only an is_open of exactly "1" counts as drawn. Any other value, including null,
				// shows "尚未开奖".
				openTV.setText("1".equals(prizeInfo.getIs_open()) ? "中奖号码：" + prizeInfo.getOpen_number() : "尚未开奖");
				List<String> numbers = new ArrayList<String>();
				for (LotteryNumItem item : prizeInfo.getList()) {
					numbers.add("抽奖号码：" + item.getNumber());
				}
				listView.setAdapter(new ArrayAdapter<String>(JoinLotteryActy.this, android.R.layout.simple_list_item_1, numbers));
			} else {
				CustomToast.showToast(JoinLotteryActy.this, prizeInfo.getMessage());
			}
		}
	};
}
