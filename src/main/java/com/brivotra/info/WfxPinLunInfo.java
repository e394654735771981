/*
 * Builds a request that posts a reply to a thread, quoting post pid, and records the server's
 * error code and message from the response.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新建评论
 * 
 */
public class WfxPinLunInfo implements Info {
	private String pid, tid, responseString, message;
	public int errcode;
	public String errmsg;

	public WfxPinLunInfo(String tid, String pid, String message) {
		this.tid = tid;
		this.pid = pid;
		this.message = message;
	}

	@Override
	public void setRequestResult(String result) {

	}

	@Override
	public void getFromDb(JSONArray jsonArray) {
	}

	@Override
	public String requestUrl() {
		// The endpoint is the "newreply" action appended to ConstString.login_bbs_register_Ip.
		return ConstString.login_bbs_register_Ip + "newreply";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("tid", tid);
			obj.put("message", message);
			// pid goes out under the key repquote, and types is fixed to "biuthread".
			obj.put("repquote", pid);
			obj.put("types", "biuthread");
			// The request sends whatever object Util.getStatisticalData returns, not the original
			// obj.
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		this.responseString = jsonObject.toString();
		try {
			// A response without errcode lands in the catch and leaves errcode at its previous
			// value, 0 on a fresh instance.
			errcode = jsonObject.getInt("errcode");
			// errmsg is read only for a nonzero errcode, so after a success it keeps whatever it
			// held before.
			if (errcode != 0) {
				errmsg = jsonObject.getString("errmsg");
			}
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

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

}
