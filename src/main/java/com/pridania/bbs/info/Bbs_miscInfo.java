/*
 * A report request to forum_misc with the report action for the given thread and forum, the reason
 * message and auth, all fixed at construction. responseData copies errcode and errmsg into the
 * public fields, and code stays -1 if errcode could not be read.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 举报帖子
 */
public class Bbs_miscInfo implements Info {
	private String result;
	private int tid;
	private int fid;
	private String message;
	private String auth;

	/** 0 成功；未收到返回时为 -1 */
	public int code = -1;
	public String errmsg = "";

	public Bbs_miscInfo(int tid, int fid, String message, String auth) {
		this.tid = tid;
		this.fid = fid;
		this.message = message;
		this.auth = auth;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "forum_misc";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("action", "report");
			obj.put("tid", tid);
			obj.put("fid", fid);
			obj.put("message", message);
			// org.json's put with a null value removes the key, so a null auth or message is
			// simply left out of the request.
			obj.put("auth", auth);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject json) {
		try {
			code = json.getInt("errcode");
			// When errmsg is missing, getMessage returns an empty string.
			errmsg = json.optString("errmsg", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return result;
	}

	@Override
	public void setRequestResult(String result) {
		this.result = result;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	@Override
	public void getFromDb(JSONArray array) {
	}
}
