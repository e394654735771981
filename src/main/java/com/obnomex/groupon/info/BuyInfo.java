/*
 * Asks the server whether the user may buy product id. It sends the user's auth token, device
 * IMEI, MAC address and the id. responseData keeps the reply's code and msg. Only when code is "0"
 * and res is present does it also take the phone and the default address, parsed by Gson into
 * AddressItem. Callers call setId before the request and read getPhone and getDefault_address
 * after a "0" result.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.obnomex.groupon.item.AddressItem;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点“立即抢购/立即抽奖”：向服务器确认能否购买，取回用户的手机号与默认收货地址
 */
public class BuyInfo implements Info {

	private int id;
	private String code = "", msg = "";
	private String phone;
	private AddressItem default_address;
	private Gson gson = new Gson();

	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=order&code=buy";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ttauth", AppApplication.getUserItem().getTtauth());
			obj.put("uniqueid", Util.getIMEI());
			obj.put("mac_address", Util.getMacAddress());
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		// Reset on every reply, so a failed reply never leaves the previous phone or address
		// behind.
		phone = null;
		default_address = null;
		JSONObject res = jsonObject.optJSONObject("res");
		if ("0".equals(code) && res != null) {
			// The null fallback keeps a missing phone null rather than "", and callers test for
			// null.
			phone = res.optString("phone", null);
			JSONObject address = res.optJSONObject("default_address");
			if (address != null) {
				default_address = gson.fromJson(address.toString(), AddressItem.class);
			}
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

	/**
	 * The result comes only from responseData. This setter and getFromDb do nothing.
	 */
	@Override
	public void setRequestResult(String result) {
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public AddressItem getDefault_address() {
		return default_address;
	}
}
