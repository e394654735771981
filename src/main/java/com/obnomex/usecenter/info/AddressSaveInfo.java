/*
 * Describes the request that saves a delivery address: the caller fills the public fields,
 * requestParams turns them into JSON with the user's ttauth and logs a copy, and responseData logs
 * and prints the result. The type given to the constructor decides whether aid is sent; it is set
 * once and cannot change afterwards.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSaveInfo implements Info {

	private String resultString="";
	public String name,address,phone;
	public int pID,cID,dID;//省，市，县/区 
	public long zip;//邮编
	/**
	 * Only sent when type is 1; setAid or a direct assignment must happen before requestParams.
	 */
	public String aid="";
	private int type = 0;
	

	public AddressSaveInfo(int type) {
		this.type  = type;
	}
	
	@Override
	public String requestUrl() {
		return ConstString.grouponIP+"mod=user&code=address_save";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("ttauth", AppApplication.getUserItem().getTtauth());
			json.put("province", pID);
			json.put("city", cID);
			json.put("country", dID);
			json.put("address", address);
			json.put("zip", zip);
			json.put("name", name);
			json.put("phone", phone);
			// Any type other than 1 leaves aid out of the request entirely.
			if (type==1) {
				json.put("aid", aid);
			}			
			// log a copy without the auth token
			JSONObject logJson = new JSONObject(json.toString());
			logJson.remove("ttauth");
			XYLog.i("AddressSaveInfo", "requestParams::::::::::"+logJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject jo) {
		XYLog.i("AddressSaveInfo", "responseData::::::::::"+jo);
		if (jo != null) {
			System.out.println("保存收货地址结果：" + jo);
			// A missing code reads as 0 through optInt and is printed as a success.
			int code = jo.optInt("code");
			if (code == 0) {
				String msg = jo.optString("msg");
				System.out.println(msg);
			}else {
				System.out.println("保存失败");
			}
		}else {
			System.out.println("保存失败");
		}
	}

	@Override
	public void getFromDb(JSONArray array) {		
	}

	@Override
	public String requestResult() {
		return resultString;		
	}
	
	@Override
	public void setRequestResult(String result) {
		resultString = result;
	}

	@Override
	public String getMessage() {
		return null;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}
}
