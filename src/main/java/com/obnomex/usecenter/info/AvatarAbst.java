/*
 * Avatar request built on MyHttpAbst: filePath is sent with the user's auth, and after a
 * successful response the same field holds the avatar value returned by the server.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarAbst extends MyHttpAbst {

	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	
	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "avatar";
	}

	@Override
	public JSONObject getParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("auth", AppApplication.getUserItem().getAuth());
			json.put("avatar", filePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void setData(JSONObject jo) {
		try {
			// The errcode string is parsed to an int; filePath is replaced only when it is 0,
			// otherwise it keeps the path that was sent.
			erroCode = Integer.parseInt(jo.getString("errcode"));
			errMsg = jo.getString("errmsg");
			if (erroCode == 0) {
				filePath = jo.getString("avatar");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
