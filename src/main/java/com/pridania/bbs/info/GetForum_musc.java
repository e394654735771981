/*
 * Sends one of two forum_misc actions, chosen by whether a thread id is set, and records the
 * server's status code and message.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetForum_musc implements Info {
	private String responseString;
	private int tid;
	private int fid;
	private String auth;
	private String support;
	private int pid;
	
	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	/**
	 * With the no-arg constructor tid, pid and auth stay unset, so requestParams takes the
	 * post-review branch unless setTid is called first.
	 */
	public GetForum_musc(){}
	public GetForum_musc(int tid, int pid, String auth){
		this.pid = pid;
		this.tid = tid;
		this.auth = auth;
	}
	
	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"forum_misc";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			// tid 0 selects supporting post pid through postreview, sending tid as 0; any other
			// tid recommends that thread and leaves pid out. For example tid 0, pid 5 sends action
			// postreview, do support, pid 5.
			if(tid == 0)
			{		
				json.put("action", "postreview");
				json.put("do", "support");
				json.put("tid", tid);
				json.put("pid", pid);
				json.put("auth", auth);
			}else{
				json.put("do", "add");
				json.put("action", "recommend");
				json.put("tid", tid);
				json.put("auth", auth);
			}
			
			json = Util.getStatisticalData(json);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public int code;
	public String errmsg;

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		// code is assigned before errmsg is read, so a reply without errmsg still sets code; any
		// exception is dropped without logging.
		try {
			code = jsonObject.getInt("errcode");
			errmsg = jsonObject.getString("errmsg");
		} catch (Exception e) {
			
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
}
