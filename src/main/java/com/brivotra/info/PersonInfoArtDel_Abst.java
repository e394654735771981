/*
 * Deletes one favorite, chosen by the favid set through setFavid, via the spacecp endpoint with ac
 * favorite and op delete, using the current user's auth. setData parses errcode into erroCode and
 * copies errmsg into errMsg.
 */
package com.brivotra.info;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoArtDel_Abst extends MyHttpAbst {
	private int favid;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("ac", "favorite");
			obj.put("op", "delete");
			obj.put("favid", favid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	@Override
	public void setData(JSONObject obj) {
		try {
			// errcode arrives as a string and is parsed as an int; if errmsg is then missing,
			// erroCode is already set and errMsg keeps its old value.
			erroCode=Integer.parseInt(obj.getString("errcode"));
			errMsg=obj.getString("errmsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public int getFavid() {
		return favid;
	}
	public void setFavid(int favid) {
		this.favid = favid;
	}
	
}
