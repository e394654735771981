/*
 * Sends a favorite-news request with the current user's uid and the news id given to setNid, then
 * stores the server's code and msg for requestResult and getMessage. nid is sent as 0 if setNid
 * was not called first.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NewsFavoriteActionInfo
 * @Description: 收藏新闻Info
 */
public class NewsFavoriteActionInfo implements Info {

	private int nid;		//新闻ID
	private String code;    //返回代码
	private String msg;     //描述信息
	
	@Override
	public String requestUrl() {
		return ConstString.NewsIP + "NewsFavoriteAction";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("nid", nid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		try {
			// code is read before msg, so a response missing code keeps both old values, while one
			// missing only msg still updates code.
			code = jsonObject.getString("code");
			msg = jsonObject.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public void setRequestResult(String data) {
	}

	@Override
	public void getFromDb(JSONArray args) {
	}


}
