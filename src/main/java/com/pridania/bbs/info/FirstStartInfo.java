/*
 * Reports an app start to the common server's first_start endpoint with the platform, the device
 * MAC address and IMEI; the reply is ignored, and requestResult and getMessage return empty
 * strings instead of null.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动时，首次调用此接口 
 */
public class FirstStartInfo implements Info {

	@Override
	public String requestUrl() {
		return ConstString.CommonIP + "first_start"; 
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token","YOUR_ACCESS_TOKEN");
			jsonObject.put("platform", "android");
			jsonObject.put("mac_address",Util.getMacAddress());
			jsonObject.put("uniqueid", Util.getIMEI());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException is logged and the object is returned with whatever fields were put
		// before it.
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		
	}
	@Override
	public String requestResult() {
		return "";
	}
	@Override
	public String getMessage() {
		return "";
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}
	@Override
	public void setRequestResult(String result) {}
	
}
