/*
 * Describes the request that deletes private messages: two JSON arrays collected through the
 * setters are sent with ac pm and op delete, and responseData stores errcode and errmsg.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteMessageInfo implements Info {

	private String errcode, errmsg;

	private JSONArray deletepm_deluid, deletepm_pmid;

	public DeleteMessageInfo() {
		// Both arrays are created once here and never cleared, so the object can only accumulate
		// entries.
		deletepm_deluid = new JSONArray();
		deletepm_pmid = new JSONArray();
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("auth", AppApplication.getUserItem().getAuth());
			json.put("ac", "pm");
			json.put("op", "delete");
			json.put("deletepm_deluid", deletepm_deluid);
			json.put("deletepm_pmid", deletepm_pmid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject jo) {
		try {
			errcode = jo.getString("errcode");
			errmsg = jo.getString("errmsg");
		} catch (JSONException e) {e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray array) {
	}

	@Override
	public void setRequestResult(String result) {}
	
	
	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	/**
	 * Appends rather than replaces: calling it with ["a"] and then with ["b"] sends ["a","b"].
	 */
	public void setDeletepm_deluid(String[] deluid) {
		for (int i = 0; i < deluid.length; i++) {
			deletepm_deluid.put(deluid[i]);
		}
	}

	/**
	 * Follows the same append rule as setDeletepm_deluid; the two arrays are filled independently
	 * and nothing checks that their lengths match.
	 */
	public void setDeletepm_pmid(String[] pmid) {
		for (int i = 0; i < pmid.length; i++) {
			deletepm_pmid.put(pmid[i]);
		}
	}

}
