/*
 * Confirms receipt of an order. It sends the auth token, device IMEI, MAC address and order id to
 * the trade_confirm endpoint, and keeps only the reply's code and msg for requestResult and
 * getMessage. Call setOrder_id before the request.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认收货
 */
public class TradeConfirmInfo implements Info {

	/**
	 * When left null, JSONObject.put removes the key, so no order_id is sent.
	 */
	private String order_id;
	private String code = "", msg = "";

	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=order&code=trade_confirm";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ttauth", AppApplication.getUserItem().getTtauth());
			obj.put("uniqueid", Util.getIMEI());
			obj.put("mac_address", Util.getMacAddress());
			obj.put("order_id", order_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		// optString returns "" for a missing key, so code and msg are never null after a reply.
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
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
	public void setRequestResult(String result) {
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
