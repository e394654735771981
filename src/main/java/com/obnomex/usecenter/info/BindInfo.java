/*
 * Describes the request that binds a mobile number to the logged-in account: setMobile and setCode
 * supply the number and code, requestParams adds the user's auth and the fixed type "mobile", and
 * responseData stores the server's errcode and errmsg.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindInfo implements Info {

	private String mobile, code;

	private String errcode, errmsg;

	public BindInfo() {

	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "bind";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("auth", AppApplication.getUserItem().getAuth());
			json.put("type", "mobile");
			json.put("mobile", mobile);
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject jo) {
		try {
			// If errcode is missing, the exception skips errmsg too, so both keep their previous
			// values, which are null before any response.
			errcode = jo.getString("errcode");
			errmsg = jo.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray array) {
	}

	@Override
	public void setRequestResult(String result) {}
	
	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
