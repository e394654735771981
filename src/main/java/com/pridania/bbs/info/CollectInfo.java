/*
 * Adds a thread to the signed-in user's favourites: the constructor takes the auth token and
 * thread id, requestParams builds the spacecp favourite form, and responseData records the
 * server's status for the caller.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectInfo implements Info {
	private String responseString;
	private String auth;
	private int id;
	
	public CollectInfo(String auth, int id)
	{
		this.auth = auth;
		this.id = id;
	}
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"spacecp";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ac", "favorite");
			obj.put("type", "thread");
			obj.put("favoritesubmit", "yes");
			obj.put("id", id);
			obj.put("auth", auth);
			// The statistics helper's return value becomes the object that is sent.
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	/**
	 * Defaults to 0, the success value, and keeps it when the reply has no readable errcode.
	 */
	public int errcode;//0 成功
	public String errmsg;
	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		try {
			errcode = jsonObject.getInt("errcode");//0 成功
			// errmsg is only read on failure, so after a success it keeps whatever it held before,
			// null on a fresh object.
			if(errcode != 0)
				errmsg = jsonObject.getString("errmsg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public String requestResult() {
		return responseString;
	}
	
	@Override
	public String getMessage() {
		return null;
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}
	@Override
	public void setRequestResult(String result) {}
	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getErrcode() {
		return errcode;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	
}
