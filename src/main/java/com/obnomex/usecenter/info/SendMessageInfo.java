/*
 * Posts a private message through the spacecp endpoint with ac "pm" and op "send", taking
 * recipient fields, pmid and message text from setters and auth from the current user.
 * responseData stores errcode and errmsg for requestResult and getMessage.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SendMessageInfo
 * @Description: 给用户发私信接口
 */
public class SendMessageInfo implements Info {

	private String username;
	private int touid;
	private String pmid;
	private String users;
	private String message;
	private String errmsg;
	private String errcode;
	
	@Override
	public String requestUrl() {
		String url = ConstString.login_bbs_register_Ip + "spacecp";
		return url;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "pm");
			jsonObject.put("op", "send");
			jsonObject.put("username", username);
			// touid is sent as 0 if setTouid was not called.
			jsonObject.put("touid", touid);
			jsonObject.put("pmid", pmid);
			jsonObject.put("message", message);
			// users goes out as one string value under the key users[], not as a JSON array.
			jsonObject.put("users[]", users);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		try {
			// errmsg is read after errcode, so a response lacking errmsg keeps the new errcode
			// with the old message.
			errcode = jsonObject.getString("errcode");
			errmsg = jsonObject.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTouid(int touid) {
		this.touid = touid;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public void setUsers(String users) {
		this.users = users;
	}
	
	public void setMessage(String message) {
		this.message = message;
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
