/*
 * Fetches the logged-in user's groupon account summary by sending only ttauth, and parses the res
 * object into a GrouponUserItem on success. requestResult returns the server code string and
 * getMessage the server msg, both set by responseData. getGrouponUserItem stays null until a
 * response with code "0" has been parsed.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.GrouponUserItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyGrouponAccountInfo
 * @Description: 我的团购账户信息接口
 */
public class MyGrouponAccountInfo implements Info {

	private GrouponUserItem grouponUserItem;
	private String name;
	/**
	 * 积分
	 */
	private String scores;
	/**
	 * 余额
	 */
	private String money;
	/**
	 * VIP等级
	 */
	private String vip;
	private String code;
	private String msg;
	private Gson gson = new Gson();
	
	@Override
	public String requestUrl() {
		String url = ConstString.grouponIP + "mod=user&code=main";
		return url;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();		
		try {
			jsonObject.put("ttauth", AppApplication.getUserItem().getTtauth());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		try {
			code = jsonObject.getString("code");
			// Only code "0" counts as success; any other value keeps the previous grouponUserItem
			// and reads msg instead. A missing code, res or msg throws JSONException, which is
			// printed.
			if ("0".equals(code)) {
				grouponUserItem = gson.fromJson(jsonObject.getJSONObject("res").toString(), GrouponUserItem.class);
			} else {
				msg = jsonObject.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GrouponUserItem getGrouponUserItem() {
		return grouponUserItem;
	}

	public String getName() {
		return name;
	}

	public String getScores() {
		return scores;
	}

	public String getMoney() {
		return money;
	}

	public String getVip() {
		return vip;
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
	public void getFromDb(JSONArray args) {

	}

	@Override
	public void setRequestResult(String data) {

	}
}
