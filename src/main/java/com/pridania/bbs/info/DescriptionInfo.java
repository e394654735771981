/*
 * Fetches a forum's description by forum id from forum_info; responseData stores the description
 * text on success and the server's message otherwise, both read back through getters.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;

import org.json.JSONArray;
import org.json.JSONObject;

public class DescriptionInfo implements Info {
	private String responseString;
	private int fid;

	public DescriptionInfo(int fid)
	{
		this.fid = fid;
	}
	
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"forum_info";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			// fid is the only field this class puts into the request itself.
			obj.put("fid", fid);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	private String about_html;
	public String errmsg;
	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		try {
			int code = jsonObject.getInt("errcode");
			// Only errcode 0 fills about_html; any other code fills errmsg instead, so the field
			// not written keeps its earlier value, null on a fresh object.
			if (code == 0) {
				about_html = jsonObject.getString("description");
			} else {
				errmsg = jsonObject.getString("errmsg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return responseString;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {}

	@Override
	public void setRequestResult(String result) {}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getAbout_html() {
		return about_html;
	}

	public void setAbout_html(String about_html) {
		this.about_html = about_html;
	}
	
}
