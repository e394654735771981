/*
 * Sends the daily sign-in operation "qiandao" with the user's auth as authcode, then stores code,
 * msg and, on success, the result string. getResult returns an empty string after any response
 * that did not succeed with a result.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 会员每日签到
 */
public class SignInfo implements Info {

	private String errcode;
	private String errmsg;
	private String result;

	@Override
	public String requestUrl() {
		String url = ConstString.login_bbs_plus_url + "mocuz_app_exchange:api";
		return url;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("authcode", AppApplication.getUserItem().getAuth());
			jsonObject.put("operation", "qiandao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		XYLog.i("user", "sign::::::::::" + jsonObject);
		System.out.println(jsonObject.toString());
		// Reset first so a failed or malformed response never leaves the previous call's result
		// visible.
		result = "";
		try {
			errcode = jsonObject.getString("code");
			errmsg = jsonObject.getString("msg");
			// errcode cannot be null here, because getString throws when code is missing.
			if (errcode.equals("0")) {
				result = jsonObject.getString("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	@Override
	public void setRequestResult(String data) {
	}

	@Override
	public void getFromDb(JSONArray args) {
	}

	public String getResult() {
		return result;
	}

}
