/*
 * A moderator request to topicadmin that moves one thread: a moderate action with the single
 * operation move, the target forum, the target category and the move type, plus auth when the
 * current user has one. setData copies errcode into erroCode and reads errmsg only on failure.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版主移动主题
 */
public class Bbs_MoveInfo extends MyHttpAbst {
	private String fid;
	private String tid;
	private String moveto;
	private String threadtypeid;
	private String type;

	/**
	 * @param moveto 目标版块
	 * @param threadtypeid 目标分类
	 * @param type 移动方式（normal 移动 / redirect 保留转向）
	 */
	public Bbs_MoveInfo(String fid, String tid, String moveto, String threadtypeid, String type) {
		this.fid = fid;
		this.tid = tid;
		this.moveto = moveto;
		this.threadtypeid = threadtypeid;
		this.type = type;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "topicadmin";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fid", fid);
			obj.put("action", "moderate");
			obj.put("moderate", new JSONArray().put(tid));
			obj.put("operations", new JSONArray().put("move"));
			obj.put("moveto", moveto);
			obj.put("threadtypeid", threadtypeid);
			obj.put("type", type);
			// auth is sent only when there is a current user whose auth is not null.
			if (AppApplication.getUserItem() != null && AppApplication.getUserItem().getAuth() != null) {
				obj.put("auth", AppApplication.getUserItem().getAuth());
			}
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		try {
			// A missing or non-numeric errcode throws JSONException, which becomes erroCode 1.
			erroCode = jsonObject.getInt("errcode");
			// On success errMsg is left as it was.
			if (erroCode != 0) {
				errMsg = jsonObject.optString("errmsg", "");
			}
		} catch (JSONException e) {
			erroCode = 1;
		}
	}
}
