/*
 * Describes the request that deletes one saved delivery address: requestParams sends the current
 * user's ttauth and the aid field, and responseData only prints the outcome, the server msg when
 * code is 0 and a fixed failure text otherwise.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressDeleteInfo implements Info{

	private String resultString="";
	
	/**
	 * Id of the address to delete; it must be set before requestParams is called, since it is sent
	 * exactly as held.
	 */
	public String aid;
	
	@Override
	public String requestUrl() {
		return ConstString.grouponIP + "mod=user&code=address_del";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("ttauth", AppApplication.getUserItem().getTtauth());
			json.put("aid", aid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject jo) {
		if (jo != null) {
			System.out.println("删除收货地址结果：" + jo);
			// optInt returns 0 when code is absent, so a response without a code field is printed
			// as a success.
			int code = jo.optInt("code");
			if (code == 0) {
				String msg = jo.optString("msg");
				System.out.println(msg);
			}else {
				System.out.println("删除失败");
			}
		}else {
			System.out.println("删除失败");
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


}
