/*
 * Describes a request that removes a thread from the favorites. requestParams builds the JSON for
 * the spacecp address from tid and the current user's auth. responseData reads the reply into code
 * and errmsg, and getMessage returns errmsg. tid is read only in requestParams, so set it before
 * the request is built.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取消收藏帖子
 */
public class CollectCanceInfo implements Info {
	private String result;
	private int tid;

	/** 0 成功；未收到返回时为 -1 */
	public int code = -1;
	public String errmsg = "取消收藏失败";

	public void setTid(int tid) {
		this.tid = tid;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ac", "favorite");
			obj.put("op", "delete");
			obj.put("type", "thread");
			obj.put("id", tid);
			// auth is left out when AppApplication has no user item.
			if (AppApplication.getUserItem() != null) {
				obj.put("auth", AppApplication.getUserItem().getAuth());
			}
			// obj is replaced by what getStatisticalData returns. If anything above throws, the
			// obj built so far is returned.
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject json) {
		try {
			// If errcode is missing, getInt throws, code stays -1 and errmsg keeps the default
			// failure text.
			code = json.getInt("errcode");
			String msg = json.optString("errmsg", "");
			// A message from the server takes priority. Without one, only code 0 changes the text,
			// so other codes keep the failure text.
			if (msg.length() > 0) {
				errmsg = msg;
			} else if (code == 0) {
				errmsg = "取消收藏成功";
			}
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
