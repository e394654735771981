/*
 * Sends the same avatar request as AvatarAbst but through the Info interface: requestParams sends
 * auth and filePath and logs a copy without auth, and responseData keeps errcode and errmsg as
 * strings. filePath serves both directions, holding the value to send before the call and the
 * server's avatar value after a success.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarInfo implements Info {

	/**
	 * errmsg starts with a save-failed text, so getMessage still has something to show if the
	 * response lacks the fields.
	 */
	private String errcode, errmsg = "头像保存失败！";
	private String filePath;

	public AvatarInfo() {

	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "avatar";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("auth", AppApplication.getUserItem().getAuth());
			json.put("avatar", filePath);
			
			// log a copy without the auth token
			JSONObject logJson = new JSONObject(json.toString());
			logJson.remove("auth");
			XYLog.i("AvatarInfo", "requestParams::::::::::::"+logJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject jo) {
		
		XYLog.i("AvatarInfo", "responseData::::::::::::"+jo);
		
		try {
			errcode = jo.getString("errcode");
			errmsg = jo.getString("errmsg");
			// Success is the string "0"; on any other code filePath is left unchanged.
			if ("0".equals(errcode)) {
				filePath = jo.getString("avatar");
			}
		} catch (JSONException e) {e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray array) {
	}

	@Override
	public void setRequestResult(String result) {}
	
	public String requestResult() {
		return errcode;
	}

	public String getMessage() {
		return errmsg;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

}
