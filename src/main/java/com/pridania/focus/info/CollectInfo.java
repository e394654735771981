/*
 * Describes a request that adds a favorite: a thread when tid is nonzero, otherwise the article
 * given by nid. requestParams turns the tid, nid and auth set beforehand into JSON for the spacecp
 * address. responseData fills code, status and errmsg from the reply, and getMessage returns
 * errmsg.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏帖子（tid 为 0 时收藏资讯 nid）
 */
public class CollectInfo implements Info {
	private String result;
	private String auth;
	private int tid;
	private int nid;
	private String status;

	/** 0 成功；未收到返回时为 -1 */
	public int code = -1;
	public String errmsg = "收藏失败";

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	/** "1" 为已收藏 */
	public String getStatus() {
		return status;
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
			obj.put("favoritesubmit", "yes");
			// tid 5 sends type "thread" with id 5. tid 0 with nid 7 sends type "article" with id
			// 7. nid itself is sent in both cases.
			if (tid != 0) {
				obj.put("type", "thread");
				obj.put("id", tid);
			} else {
				obj.put("type", "article");
				obj.put("id", nid);
			}
			obj.put("nid", nid);
			// JSONObject.put with a null value removes the key, so an auth that was never set is
			// left out.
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
			// If errcode is missing, getInt throws before status is read, so code stays -1 and
			// status stays null. A reply without status also leaves it null.
			code = json.getInt("errcode");
			status = json.optString("status", null);
			String msg = json.optString("errmsg", "");
			if (msg.length() > 0) {
				errmsg = msg;
			} else if (code == 0) {
				errmsg = "收藏成功";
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
