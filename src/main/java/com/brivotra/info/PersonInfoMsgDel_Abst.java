/*
 * Deletes private messages via the spacecp endpoint with ac pm and op delete. It sends the current
 * user's auth and two JSON arrays, one of uids and one of pm ids. setData parses errcode into
 * erroCode and copies errmsg.
 */
package com.brivotra.info;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoMsgDel_Abst extends MyHttpAbst {
	/**
	 * Both arrays last for the object's lifetime and each setter appends to them, so calling a
	 * setter twice sends the ids from both calls in order, duplicates included.
	 */
	private JSONArray deletepm_deluid = new JSONArray();
	private JSONArray deletepm_pmid = new JSONArray();

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("ac", "pm");
			obj.put("op", "delete");
			obj.put("deletepm_deluid", deletepm_deluid);
			obj.put("deletepm_pmid", deletepm_pmid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject obj) {
		try {
			erroCode = Integer.parseInt(obj.getString("errcode"));
			errMsg = obj.getString("errmsg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDeletepm_deluid(String[] deletepm_deluid) {
		for (int i = 0; i < deletepm_deluid.length; i++) {
			this.deletepm_deluid.put(deletepm_deluid[i]);
		}
	}

	public void setDeletepm_pmid(String[] deletepm_pmid) {
		for (int i = 0; i < deletepm_pmid.length; i++) {
			this.deletepm_pmid.put(deletepm_pmid[i]);
		}
	}

}
