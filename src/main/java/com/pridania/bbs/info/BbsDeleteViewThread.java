/*
 * Describes a topicadmin request. With no topic it deletes the whole thread through moderate with
 * the delete operation; once setTopic has been called it deletes that one reply through delpost
 * with topiclist. Callers set the fields before requestParams runs. responseData copies errcode
 * and errmsg into the public fields, and position is only carried along so the caller can find its
 * list row afterwards.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子详情中删除：未设 topic 时删除主题，设了 topic 时删除该回帖
 */
public class BbsDeleteViewThread implements Info {
	private String result;
	private String tid;
	private String auth;
	private int fid;
	private int position;
	private String topic;

	/** 0 成功；未收到返回时为 -1 */
	public int code = -1;
	/**
	 * This default stays only if errcode is never read. Once errcode is read, a missing errmsg
	 * becomes an empty string.
	 */
	public String errmsg = "删除失败";

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	/** 列表中的位置 */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	/** 要删除的回帖 */
	public void setTopic(String topic) {
		this.topic = topic;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "topicadmin";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fid", fid);
			// The choice is made on null alone, so an empty topic string still takes the
			// reply-deletion path.
			if (topic == null) {
				obj.put("action", "moderate");
				obj.put("moderate", new JSONArray().put(tid));
				obj.put("operations", new JSONArray().put("delete"));
			} else {
				obj.put("action", "delpost");
				obj.put("tid", tid);
				obj.put("topiclist", new JSONArray().put(topic));
			}
			// auth is sent only when it was set.
			if (auth != null) {
				obj.put("auth", auth);
			}
			// The object returned by Util.getStatisticalData replaces the one built above and is
			// what gets sent.
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject json) {
		try {
			// If errcode is missing or not a number, the exception is caught and code stays -1,
			// which marks no usable reply.
			code = json.getInt("errcode");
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
