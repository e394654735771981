/*
 * Fetches the current user's friend view ("do" = "friend", "view" = "me") from the space endpoint.
 * setData stores the count in newNum and the entries in names via Gson, along with errmsg and
 * errcode.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.GetFriendBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 附近好友申请数量
 */
public class NearGetFriend extends MyHttpAbst {
	private String auth;
	private List<GetFriendBean> names;
	private String uid,newNum;


	/**
	 * Both arguments are ignored, so the uid and auth fields stay null. getParams reads the uid
	 * and auth from AppApplication.getUserItem() instead.
	 */
	public NearGetFriend(String uid, String auth) {
		super();
	}

	@Override
	public String getUrl() {
		return "http://api.example/index.php?mod=space";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", AppApplication.getUserItem().getUid());
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("do", "friend");
			obj.put("view","me");
			obj = Util.getStatisticalData(obj);
			JSONObject logObj = new JSONObject(obj.toString());
			logObj.remove("auth");
			XYLog.i("NewreplyInfo  obj: " + logObj.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		Log.i("ccc", "relust====" + relust);
		if (jsonObject != null) {
			try {
				// The keys are read in the order errmsg, num, errcode, and the first missing key
				// stops the rest. For example, a missing "num" leaves errcode unparsed and sets
				// erroCode to -1.
				errMsg = jsonObject.getString("errmsg");
				newNum=jsonObject.getString("num");
				erroCode = Integer.parseInt(jsonObject.getString("errcode"));
			} catch (JSONException e1) {
				e1.printStackTrace();
				erroCode = -1;
			}
			// The list is parsed in its own try block, so it is filled even when the status keys
			// failed. If "list" is missing or malformed, names keeps its previous value.
			try {
				names = gson.fromJson(jsonObject.getJSONArray("list").toString(),new TypeToken<List<GetFriendBean>>(){}.getType());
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

	public List<GetFriendBean> getNames() {
		return names;
	}

	public void setNames(List<GetFriendBean> names) {
		this.names = names;
	}

	public String getNewNum() {
		return newNum;
	}

	public void setNewNum(String newNum) {
		this.newNum = newNum;
	}

}
