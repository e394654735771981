/*
 * Builds and posts an order for the ToBuyProductInfosItem in the "item" extra. The quantity
 * buttons change num, and showNum recomputes the total. For physical goods (type "stuff") the
 * screen also loads the address list and preselects the item's default address. Picking an address
 * requests the delivery methods for that product and address, and picking a method adds its price
 * to the total. Submit requires both for stuff orders, posts postOrderInfo behind a progress
 * dialog, and on success opens ConfirmOrderActy with the new order id and finishes. All three
 * replies arrive at handler, one code each.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mocuz.daganyu.R;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.ExpressListInfo;
import com.obnomex.groupon.info.GetUserAddressListInfo;
import com.obnomex.groupon.info.PostOrderInfo;
import com.obnomex.groupon.item.AddressItem;
import com.obnomex.groupon.item.DeliveryMethodItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.pridaLio.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单：数量、留言；实物（stuff）还要选收货地址与配送方式。提交成功后去付款。
 */
public class SubmitOrderActy extends BaseActy {

	/**
	 * One code per request kind, so handler's switch can route replies.
	 */
	private final int GET_ADDRESS_LIST = 18;
	private final int GET_EXPRESS_LIST = 19;
	private final int POST_ORDER = 20;

	private ToBuyProductInfosItem item;
	/**
	 * The minus button never takes this below 1, and the plus button has no upper limit.
	 */
	private int num = 1;
	private boolean isStuff;
	private TextView numTV, totalTV;
	private EditText messageET;
	private ListView addressLV, expressLV;

	private GetUserAddressListInfo addressListInfo = new GetUserAddressListInfo();
	private ExpressListInfo expressListInfo = new ExpressListInfo();
	private PostOrderInfo postOrderInfo = new PostOrderInfo();
	private List<AddressItem> addressItems = new ArrayList<AddressItem>();
	private List<DeliveryMethodItem> expressItems = new ArrayList<DeliveryMethodItem>();
	/**
	 * For stuff orders this starts as the item's default address and is then replaced by list
	 * taps.
	 */
	private AddressItem address;// 选中的地址
	/**
	 * requestExpress sets this back to null whenever the address changes, so a method fetched for
	 * an earlier address cannot be submitted.
	 */
	private DeliveryMethodItem express;// 选中的配送方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_submit_order);
		// The extra is required: without it the next line throws a NullPointerException.
		item = (ToBuyProductInfosItem) getIntent().getSerializableExtra("item");
		// A non-positive preset quantity becomes 1.
		num = item.getNum() > 0 ? item.getNum() : 1;
		// Only the exact string "stuff" turns on address and delivery handling.
		isStuff = "stuff".equals(item.getType());
		TitleBar titleBar = (TitleBar) findViewById(R.id.so_tb_titleBar);
		titleBar.setTitleText("提交订单");
		titleBar.backTV.setOnClickListener(this);
		((TextView) findViewById(R.id.so_tv_name)).setText(item.getName());
		((TextView) findViewById(R.id.so_tv_priceUnit)).setText("单价：￥" + item.getPriceUnit());
		((TextView) findViewById(R.id.so_tv_attr)).setText(item.getAttr());
		((TextView) findViewById(R.id.so_tv_phone)).setText("手机号：" + (item.getPhone() == null ? "" : item.getPhone()));
		numTV = (TextView) findViewById(R.id.so_tv_num);
		totalTV = (TextView) findViewById(R.id.so_tv_total);
		messageET = (EditText) findViewById(R.id.so_et_message);
		findViewById(R.id.so_btn_sub).setOnClickListener(this);
		findViewById(R.id.so_btn_add).setOnClickListener(this);
		findViewById(R.id.so_btn_submit).setOnClickListener(this);
		// The first total has no freight, since no delivery method is chosen yet.
		showNum();

		if (isStuff) {
			findViewById(R.id.so_ll_stuff).setVisibility(View.VISIBLE);
			address = item.getAddressItem();
			addressLV = (ListView) findViewById(R.id.so_lv_address);
			addressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					address = addressItems.get(position);
					requestExpress();
				}
			});
			expressLV = (ListView) findViewById(R.id.so_lv_express);
			expressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					express = expressItems.get(position);
					showNum();
				}
			});
			// The default address's aid goes with the request only when one exists.
			if (address != null) {
				addressListInfo.setAid(address.getAid());
			}
			// Non-stuff orders never load addresses, so addressLV and expressLV stay null for
			// them.
			HttpApi.getInstance().doActionWithMsg(addressListInfo, handler, GET_ADDRESS_LIST, "GBK");
		}
	}

	private void requestExpress() {
		// Cleared before the new list arrives. The showNum call after the reply then drops the old
		// freight from the total.
		express = null;
		expressListInfo.setPid(item.getId());
		// Needs a non-null address with a numeric aid, or parseInt throws.
		expressListInfo.setAid(Integer.parseInt(address.getAid()));
		HttpApi.getInstance().doActionWithMsg(expressListInfo, handler, GET_EXPRESS_LIST, "GBK");
	}

	/** 数量与总价（实物加运费） */
	private void showNum() {
		numTV.setText(String.valueOf(num));
		// For example, if the item totals 20.0 for num and the method's price is "8", the total
		// shows 28.0. An empty price adds nothing.
		float total = item.getPriceTotal(num);
		if (express != null && !TextUtils.isEmpty(express.getPrice())) {
			total += Float.parseFloat(express.getPrice());
		}
		totalTV.setText("总价：￥" + total);
	}

	@Override
	public void onClick(View v) {
		// Every click goes to BaseActy first. The title bar's back view is wired to this same
		// listener.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.so_btn_sub:
				if (num > 1) {
					num--;
					showNum();
				}
				break;
			case R.id.so_btn_add:
				num++;
				showNum();
				break;
			case R.id.so_btn_submit:
				// Both checks apply only to stuff orders. Other orders go straight to the post.
				if (isStuff && address == null) {
					CustomToast.showToast(this, "请选择收货地址");
					return;
				}
				if (isStuff && express == null) {
					CustomToast.showToast(this, "请选择配送方式");
					return;
				}
				postOrderInfo.setId(item.getId());
				postOrderInfo.setNum_buys(num);
				postOrderInfo.setExtmsg(messageET.getText().toString());
				postOrderInfo.setStuff(isStuff);
				if (isStuff) {
					// Both ids are parsed as ints. They were checked non-null above, but a
					// non-numeric id throws.
					postOrderInfo.setAddress_id(Integer.parseInt(address.getAid()));
					postOrderInfo.setExpress_id(Integer.parseInt(express.getId()));
				}
				postOrderInfo.setToBuyProductInfosItem(item);
				// The dialog stays up until the POST_ORDER reply, which stops it on success and on
				// failure alike.
				ProgressDialogUtil.startProgressBar(this, "正在提交订单...");
				HttpApi.getInstance().doActionWithMsg(postOrderInfo, handler, POST_ORDER, "GBK");
				break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_ADDRESS_LIST:
					// This case tests getCode, while the other two cases use requestResult.
					if ("0".equals(addressListInfo.getCode())) {
						addressItems = addressListInfo.getList();
						addressLV.setAdapter(new ArrayAdapter<String>(SubmitOrderActy.this, android.R.layout.simple_list_item_single_choice, addressNames()));
						// When the preselected address is in the list, its row is checked and its
						// delivery methods are requested. This gives the same effect as tapping
						// it.
						for (int i = 0; i < addressItems.size(); i++) {
							if (address != null && addressItems.get(i).getAid().equals(address.getAid())) {
								addressLV.setItemChecked(i, true);
								requestExpress();
							}
						}
					}
					break;
				case GET_EXPRESS_LIST:
					if ("0".equals(expressListInfo.requestResult())) {
						expressItems = expressListInfo.getList();
						// Rows are drawn with DeliveryMethodItem.toString, which is the name, a
						// tab, then ￥ and the price.
						expressLV.setAdapter(new ArrayAdapter<DeliveryMethodItem>(SubmitOrderActy.this, android.R.layout.simple_list_item_single_choice, expressItems));
					}
					// Runs even when the list failed, so the total always reflects the cleared
					// method.
					showNum();
					break;
				case POST_ORDER:
					ProgressDialogUtil.stopProgressBar();
					if ("0".equals(postOrderInfo.requestResult())) {
						Intent intent = new Intent(SubmitOrderActy.this, ConfirmOrderActy.class);
						intent.putExtra("order_id", postOrderInfo.getOrder_id());
						startActivity(intent);
						// Finishing removes the submitted form from the back stack.
						finish();
					} else {
						CustomToast.showToast(SubmitOrderActy.this, postOrderInfo.getMessage());
					}
					break;
			}
		}
	};

	/**
	 * Each row reads name, tab, phone, newline, address. The rows are built in addressItems order,
	 * so list positions match.
	 */
	private List<String> addressNames() {
		List<String> names = new ArrayList<String>();
		for (AddressItem a : addressItems) {
			names.add(a.getName() + "\t" + a.getPhone() + "\n" + a.getAddress());
		}
		return names;
	}
}
