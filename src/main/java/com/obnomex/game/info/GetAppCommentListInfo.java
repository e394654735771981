/*
 * Loads one page of comments for an app from GetAppCommentList. Callers set pid and page before
 * the request body is built. On a "0" code, responseData replaces list with GameCommentItem
 * objects that Gson maps from each result entry. Any other code records msg instead. requestResult
 * returns that code.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GameCommentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppCommentListInfo implements Info{

	/**
	 * code holds the reply's code as text. msg is set only on a non-"0" reply and is never reset,
	 * so it can hold an older error.
	 */
	private String code,msg;
	private int page;
	private String pid;
	private Gson gson;
	private ArrayList<GameCommentItem> list = new ArrayList<GameCommentItem>();
	public GetAppCommentListInfo() {
		gson = new Gson();
	}
	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetAppCommentList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			json.put("pid", pid);
			json.put("page", page);
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address",Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject json) {
		try {
			System.out.println("哈哈jsonObject"+json);
			code = json.getString("code");
			if ("0".equals(code)) {
				JSONArray jsonArray=json.getJSONArray("result");
				// The list is cleared only on success, so a failed page leaves the previous
				// comments in it.
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2=jsonArray.getJSONObject(i);
					GameCommentItem gameCommentItem = gson.fromJson(jsonObject2.toString(), GameCommentItem.class);
					list.add(gameCommentItem);
				}
			}else {
				msg=json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public void setRequestResult(String value) {
		
	}

	@Override
	public void getFromDb(JSONArray json) {
		
	}

	@Override
	public String getMessage() {
		return msg;
	}
	public ArrayList<GameCommentItem> getList() {
		return list;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * Releases the list and the Gson instance; after this, getList returns null.
	 */
	public void clearData() {
		if (list!=null) {
			list.clear();
			list=null;
		}
		if (gson!=null) {
			gson=null;
		}
	}
}
