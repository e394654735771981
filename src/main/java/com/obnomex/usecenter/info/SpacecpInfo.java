/*
 * Changes the current user's password by posting old and new passwords to the spacecp endpoint
 * with ac "profile" and op "password", authorised by the user's auth. responseData keeps errcode
 * and errmsg for requestResult and getMessage; nothing else is parsed.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Description: 修改密码接口
 */
public class SpacecpInfo implements Info {
	private final String TAG = "SpacecpInfo";
	private String oldpassword;
	private String newpassword;
	private String errcode;
	private String errmsg;
	
	@Override
	public String requestUrl() {
		String url = ConstString.login_bbs_register_Ip + "spacecp";
		return url;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject =new JSONObject();
		try {
			jsonObject.put("auth",AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "profile");
			jsonObject.put("op", "password");
			// Both passwords come from setOldpassword and setNewpassword, so those setters must be
			// called before requestParams.
			jsonObject.put("oldpassword", oldpassword);
			jsonObject.put("newpassword", newpassword);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		try {
			errcode = jsonObject.getString("errcode");
			// errmsg is read after errcode, so a response without errmsg keeps the new errcode
			// with the old message.
			errmsg = jsonObject.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setOldpassword(String password){
		oldpassword = password;
	}
	
	public void setNewpassword(String password){
		newpassword = password;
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
}
