/*
 * Requests one page of the user's groupon orders filtered by type, and on success replaces
 * orderItems with the parsed MyOrderItem list. setType resets page to 1, so changing the filter
 * restarts from the first page; page itself is a public field the caller advances. requestResult
 * gives the server code and getMessage the server msg or a default failure text.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.MyOrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:我的团购订单
 */
public class MyOrderInfo implements Info {

	private String type = "all"; // 订单类型
	public int page = 1;
	private String code;
	/**
	 * Default failure text, replaced only when a response with a code other than "0" carries msg.
	 */
	private String msg = "请求失败!";
	private String resultString;// 接口返回的原始数据
	public ArrayList<MyOrderItem> orderItems = new ArrayList<MyOrderItem>();
	private Gson gson = new Gson();

	@Override
	public String requestUrl() {

		String str = ConstString.grouponIP + "mod=user&code=order_list";
		return str;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ttauth", AppApplication.getUserItem().getTtauth());
			obj.put("type", type);
			obj.put("page", page);
			XYLog.i("MyOrderInfo", "requestParams --- jsonObject:::::::::"
					+ obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsb) {
		if (jsb != null) {
			System.out.println(type + "  ||  请求我的订单结果：" + jsb);
			// optString yields an empty string when code is absent, so the equals check below
			// never sees a null code.
			code = jsb.optString("code");
			if (code.equals("0")) {
				JSONArray array = jsb.optJSONArray("res");
				// Each successful page replaces orderItems entirely rather than appending to it.
				orderItems.clear();
				for (int i = 0; i < array.length(); i++) {

					JSONObject obj = array.optJSONObject(i);
					MyOrderItem item = gson.fromJson(obj.toString(),
							MyOrderItem.class);
					orderItems.add(item);
				}

			} else {
				msg = jsb.optString("msg");
			}
		} else {
			System.out.println("请求我的订单失败");
		}
	}

	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public void setRequestResult(String data) {
		this.resultString = data;
	}

	@Override
	public void getFromDb(JSONArray args) {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		this.page = 1;
	}

}
