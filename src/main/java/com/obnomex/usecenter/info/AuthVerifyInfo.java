/*
 * Describes a request that checks an auth value with the server: setAuth must be called before
 * requestParams, and responseData stores errcode and errmsg, which requestResult and getMessage
 * then return.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthVerifyInfo implements Info {

	private String auth;
	private String errcode, errmsg;

	public AuthVerifyInfo() {

	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "auth_verify";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("auth", auth);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject jo) {
		try {
			// errcode is read first, so if errmsg is missing the code is still kept; both stay
			// null until a response is parsed.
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
	public void setRequestResult(String result) {
		
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	public String getMessage() {
		return errmsg;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

}
