/*
 * Sends a friend request to the spacecp endpoint and reads back its status. getParams puts in the
 * target uid, the logged-in user's auth, "ac" = "friend", the given action as "op" and the note,
 * then passes the object through Util.getStatisticalData. setData keeps the raw response in relust
 * and takes errmsg and errcode from it. The auth and names fields are reached only through their
 * accessors and are never sent.
 */
package com.brivotra.near.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.GetFriendBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 添加好友
 */
public class AddFriend extends MyHttpAbst {
	private String auth;
	private List<GetFriendBean> names;
	private String uid,note,action;


	public AddFriend(String uid, String note, String action) {
		super();
		this.uid = uid;
		this.note = note;
		this.action = action;
	}

	@Override
	public String getUrl() {
		return "http://api.example/index.php?mod=spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("ac", "friend");
			obj.put("op",action);
			obj.put("note",note);
			obj = Util.getStatisticalData(obj);
			// The log copy is rebuilt from the string, so removing "auth" from it leaves the auth
			// in the returned request object.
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
		// On a null response relust becomes null, and errMsg and erroCode keep whatever values
		// they held before.
		relust = jsonObject;
		Log.i("ccc", "relust====" + relust);
		if (jsonObject != null) {
			try {
				// errmsg is read before errcode, so a missing errmsg skips the errcode parse and
				// erroCode becomes -1. Only JSONException is caught, so a non-numeric errcode
				// throws NumberFormatException out of this method.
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

	public List<GetFriendBean> getNames() {
		return names;
	}

	public void setNames(List<GetFriendBean> names) {
		this.names = names;
	}

}
