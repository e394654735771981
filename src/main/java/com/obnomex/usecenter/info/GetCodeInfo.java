/*
 * Requests that a code be sent to a mobile number: requestParams puts the mobile and type, passes
 * the object through Util.getStatisticalData and sends whatever that returns. responseData logs
 * the raw response and stores errcode and errmsg.
 */
package com.obnomex.usecenter.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeInfo implements Info {

	private String mobile;
	/**
	 * errmsg starts as a send-failed text and survives a response without errcode or errmsg.
	 */
	private String errcode, errmsg = "发送失败！";

	/**
	 * Sent as the type field; it stays 1 unless setType changes it before requestParams.
	 */
	private int type = 1;

	public GetCodeInfo() {

	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "getcode";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobile);
			json.put("type", type);
			
			// The returned object replaces json, so it is what gets logged and sent.
			json = Util.getStatisticalData(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XYLog.i("GetCodeInfo-->", "requestParams::::::"+json.toString());
		return json;
	}

	@Override
	public void responseData(JSONObject jo) {
		XYLog.i("GetCodeInfo-->", "responseData::::::"+jo.toString()); 
		try {
			errcode = jo.getString("errcode");
			errmsg = jo.getString("errmsg");
		} catch (JSONException e) {e.printStackTrace();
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

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
