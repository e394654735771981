/*
 * Requests the interactive notice feed for the logged-in user and parses its list into
 * GetNewFriendBean items. getParams reads uid and auth from AppApplication's current user rather
 * than from this object's fields, and setData then stores the raw response, the error fields and
 * the parsed list, which callers read through getNames once the request completes.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.GetNewFriendBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈最新狀態
 */
public class NearNewFriend extends MyHttpAbst {

	private String auth;
	private List<GetNewFriendBean> names;
	private String uid;

	@Override
	public String getUrl() {
		return "http://forum.example/mocuz/index.php?mod=space";
	}

	@Override
	public JSONObject getParams() {
		JSONObject tempJson = new JSONObject();
		try {
			tempJson.put("uid", AppApplication.getUserItem().getUid());
			tempJson.put("auth", AppApplication.getUserItem().getAuth());
			tempJson.put("do", "notice");
			tempJson.put("view", "interactive");
			tempJson = Util.getStatisticalData(tempJson);
			// Logs a copy with auth removed so the token stays out of the log, while tempJson
			// itself still carries it.
			JSONObject logObj = new JSONObject(tempJson.toString());
			logObj.remove("auth");
			XYLog.i("NewreplyInfo  obj: " + logObj.toString(), "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempJson;
	}

	@Override
	public void setData(JSONObject data) {
		relust = data;
		Log.i("ccc", "relust====" + relust);
		if (data != null) {
			try {
				errMsg = data.getString("errmsg");
				erroCode = Integer.parseInt(data.getString("errcode"));
			} catch (JSONException e) {
				// A missing errmsg or errcode marks the response as failed with -1.
				erroCode = -1;
				e.printStackTrace();
			}
			try {
				// If list is absent or malformed, names keeps whatever value it had before.
				names = gson.fromJson(data.getJSONArray("list").toString(),new TypeToken<List<GetNewFriendBean>>() {}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public List<GetNewFriendBean> getNames() {
		return names;
	}

	public void setNames(List<GetNewFriendBean> names) {
		this.names = names;
	}
}
