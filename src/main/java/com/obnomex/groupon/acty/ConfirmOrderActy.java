/*
 * Loads the order and its payment options by the order_id from the intent, then lets the user pick
 * a method and pay. The first reply fills the views through bindViews, which also stores
 * paymentItems; until then the pay button does nothing. The "self" code is a server request
 * answered on PAY_SUCCESS. Any other code goes to PayTask on a worker thread, and the result comes
 * back as OUTSIDE_PAY. Either success shows a toast and closes the screen.
 */
package com.obnomex.groupon.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mocuz.daganyu.R;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.ChoosePayInfo;
import com.obnomex.groupon.info.PaySuccessInfo;
import com.obnomex.groupon.item.PaymentItem;
import com.obnomex.groupon.item.ProductAttrDetailsItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.pridaLio.HttpApi;

import java.util.List;

/**
 * 确认订单并付款：订单信息与支付方式；余额支付（self）交给服务器，其它方式交给第三方支付
 */
public class ConfirmOrderActy extends BaseActy {

	/**
	 * Message codes for the three replies the handler handles; each request carries its own code.
	 */
	private final int GET_CHOOSE_PAY = 18;
	private final int PAY_SUCCESS = 19;
	private final int OUTSIDE_PAY = 20;

	private ChoosePayInfo choosePayInfo = new ChoosePayInfo();
	private PaySuccessInfo paySuccessInfo = new PaySuccessInfo();
	private ListView paymentLV;
	/**
	 * Stays null until the payment info arrives, and the pay button checks for that.
	 */
	private List<PaymentItem> paymentItems;
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_confirm_order);
		order_id = getIntent().getStringExtra("order_id");
		TitleBar titleBar = (TitleBar) findViewById(R.id.co_tb_titleBar);
		titleBar.setTitleText("确认订单");
		titleBar.backTV.setOnClickListener(this);
		paymentLV = (ListView) findViewById(R.id.co_lv_payment);
		paymentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks only the tapped entry as selected, keeping the items in step with the
				// list's single-choice checks.
				for (int i = 0; i < paymentItems.size(); i++) {
					paymentItems.get(i).setSelected(i == position);
				}
			}
		});
		findViewById(R.id.co_btn_pay).setOnClickListener(this);
		choosePayInfo.setOrder_id(order_id);
		// The handler reads the outcome from choosePayInfo when the GET_CHOOSE_PAY message
		// arrives.
		HttpApi.getInstance().doActionWithMsg(choosePayInfo, handler, GET_CHOOSE_PAY, "GBK");
	}

	private void bindViews() {
		ToBuyProductInfosItem item = choosePayInfo.getToBuyProductInfosItem();
		((TextView) findViewById(R.id.co_tv_name)).setText(item.getName());
		((TextView) findViewById(R.id.co_tv_num)).setText("数量：" + item.getNum() + "\t单价：￥" + item.getPriceUnit());
		StringBuilder attrs = new StringBuilder();
		// Attribute names are joined with tabs, for example "Red\tXL\t"; an empty list leaves the
		// line blank.
		for (ProductAttrDetailsItem attr : choosePayInfo.getBuyattrs()) {
			attrs.append(attr.getName()).append("\t");
		}
		((TextView) findViewById(R.id.co_tv_attrs)).setText(attrs.toString());
		// The delivery line is filled only when the order has a delivery value; otherwise the
		// layout's text stays.
		if (item.getDelivery() != null) {
			((TextView) findViewById(R.id.co_tv_delivery)).setText("配送：" + item.getDelivery() + "\t运费：￥" + item.getFreight());
		}
		((TextView) findViewById(R.id.co_tv_total)).setText("总价：￥" + choosePayInfo.getTotalprice());
		paymentItems = choosePayInfo.getPaymentItems();
		paymentLV.setAdapter(new ArrayAdapter<PaymentItem>(this, android.R.layout.simple_list_item_single_choice, paymentItems));
		// The initial checks come from each item's selected flag as received.
		for (int i = 0; i < paymentItems.size(); i++) {
			paymentLV.setItemChecked(i, paymentItems.get(i).isSelected());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.co_btn_pay || paymentItems == null) {
			return;
		}
		PaymentItem payment = null;
		// If several entries are flagged, the last one wins.
		for (PaymentItem item : paymentItems) {
			if (item.isSelected()) {
				payment = item;
			}
		}
		if (payment == null) {
			CustomToast.showToast(this, "请选择支付方式");
		} else if ("self".equals(payment.getCode())) {
			// 余额支付
			HttpApi.getInstance().doActionWithMsg(paySuccessInfo, handler, PAY_SUCCESS, "GBK");
		} else {
			// 第三方支付
			final String orderInfo = "out_trade_no=\"" + order_id + "\"&total_fee=\"" + choosePayInfo.getTotalprice() + "\"&payment=\"" + payment.getCode() + "\"";
			// Runs off the main thread because PayTask.pay waits for the payment flow. The order
			// string takes the form out_trade_no="123"&total_fee="9.90"&payment="code".
			new Thread() {
				@Override
				public void run() {
					String result = new PayTask(ConfirmOrderActy.this).pay(orderInfo, true);
					// Posts the raw result text back to the main thread as OUTSIDE_PAY.
					handler.obtainMessage(OUTSIDE_PAY, result).sendToTarget();
				}
			}.start();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_CHOOSE_PAY:
					// "0" is the only success reply; anything else shows the load-failed view and
					// the server message.
					if ("0".equals(choosePayInfo.requestResult())) {
						bindViews();
					} else {
						findViewById(R.id.co_lfv_loadfailed).setVisibility(View.VISIBLE);
						CustomToast.showToast(ConfirmOrderActy.this, choosePayInfo.getMessage());
					}
					break;
				case PAY_SUCCESS:
					if ("0".equals(paySuccessInfo.requestResult())) {
						CustomToast.showToast(ConfirmOrderActy.this, "支付成功");
						finish();
					} else {
						CustomToast.showToast(ConfirmOrderActy.this, paySuccessInfo.getMessage());
					}
					break;
				case OUTSIDE_PAY:
					// Only a result containing that exact status text counts as success. Any other
					// text, including a null result turned into "null", counts as not completed.
					if (String.valueOf(msg.obj).contains("resultStatus={9000}")) {
						CustomToast.showToast(ConfirmOrderActy.this, "支付成功");
						finish();
					} else {
						CustomToast.showToast(ConfirmOrderActy.this, "支付未完成");
					}
					break;
			}
		}
	};
}
