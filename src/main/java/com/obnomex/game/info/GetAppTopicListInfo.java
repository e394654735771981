/*
 * Loads one page of the topic catalogue from GetAppTopicList. requestParams sends the current
 * page, which is 1 until setPage changes it. On a "0" code, responseData replaces list with
 * TopicsItem objects that Gson maps from each result entry; any other code stores msg instead.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.TopicsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用中心 更多专题
 */
public class GetAppTopicListInfo implements Info {
	
	private String code,msg;
	private ArrayList<TopicsItem> list = new ArrayList<TopicsItem>();
	private Gson gson;
	/**
	 * Starts at 1, so the first request needs no setPage call.
	 */
	private int page = 1;
	
	public GetAppTopicListInfo() {
		gson = new Gson();
	}

	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetAppTopicList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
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
			code = json.getString("code");
			if ("0".equals(code)) {
				JSONArray jsonArray=json.getJSONArray("result");
				// The list is replaced, not appended to, so it holds only the latest page. A
				// failed reply leaves the previous page in place.
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					TopicsItem topicsItem = gson.fromJson(jsonObject.toString(), TopicsItem.class);
					list.add(topicsItem);
				}
			}else {
				msg=json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<TopicsItem> getList() {
		return list;
	}

	public void setPage(int page) {
		this.page = page;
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
}
