/*
 * Asks the spacecp endpoint to clear a pending new-friend entry. The request carries the logged-in
 * user's uid and auth, the constructor's uid as "fuid", "ac" = "friend" and "op" = "clear", and
 * goes through Util.getStatisticalData. setData keeps the raw response and takes errmsg and
 * errcode from it, setting erroCode to -1 when either key is missing.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.GetNewFriendBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 清除新好友
 */
public class ClearNewFriend extends MyHttpAbst {
	private String auth;
	private List<GetNewFriendBean> names;
	private String uid;


	public ClearNewFriend(String uid) {
		super();
		this.uid = uid;
	}

	@Override
	public String getUrl() {
		return "http://api.example/index.php?mod=spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", AppApplication.getUserItem().getUid());
			obj.put("auth", AppApplication.getUserItem().getAuth());
			// The constructor's uid is the other user, which is why it goes under "fuid" while
			// "uid" is the current user.
			obj.put("fuid", uid);
			obj.put("ac", "friend");
			obj.put("op","clear");
			obj = Util.getStatisticalData(obj);
			// The log copy has auth removed; the request object keeps it.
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
				errMsg = jsonObject.getString("errmsg");
				erroCode = Integer.parseInt(jsonObject.getString("errcode"));
			} catch (JSONException e1) {
				e1.printStackTrace();
				erroCode = -1;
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
