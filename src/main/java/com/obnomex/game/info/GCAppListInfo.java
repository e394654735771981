/*
 * Builds the request for one page of the app list, either for a category (type 1 adds catid) or
 * for a search (type 2 adds keyword); any other type sends neither. The reply is parsed into list
 * with Gson, and each item gets a fixed row layout and a download URL personalised with device
 * identifiers.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GuessGameItem;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 应用列表信息[分类、搜索]
 */
public class GCAppListInfo implements Info {

	private String requestString;								// 请求字符串
	public String responseString;							// 响应字符串
	public int type = 0;										// 请求类型  1 分类 2 搜索
	public int catid = 1;									// 分类id
	public int page = 0;									// 应用列表页码
	public String keyword = "";							// 搜索关键字
	public ArrayList<GuessGameItem> list = new ArrayList<GuessGameItem>();			// 应用列表
	private Gson gson = new Gson();
	
	/**
	 * Sets only type and page; catid defaults to 1 and keyword to empty until the caller changes
	 * them before sending.
	 */
	public GCAppListInfo(int type, int page) {
		super();
		this.type = type;
		this.page = page;
	}
	
	@Override
	public String requestUrl() {
		return ConstString.AppIP + "GetAppList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			if (type == 1) {
				json.put("catid", catid);
			} else if (type == 2) {
				json.put("keyword", keyword);
			}
			json.put("page", page);
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject data) {
		System.out.println("请求应用列表（搜索）数据" + data);
		responseString = data.toString();
		// The list is cleared before the code is checked, so a negative code or a missing "result"
		// leaves it empty.
		list.clear();	
		try {
			int code = data.getInt("code");
			if (code < 0) {
				return;
			}
			
			JSONArray resultArray = data.optJSONArray("result");
			if (resultArray != null && resultArray.length() > 0) {
				for(int i=0;i<resultArray.length();i++){
					GuessGameItem item = gson.fromJson(resultArray.getJSONObject(i).toString(),GuessGameItem.class);  
					item.setLayout(R.layout.item_download_app_options);
					// Replaces the "mocuzuniqueid" and "mocuzmac" placeholders in the URL with
					// this device's IMEI and MAC address.
					item.setUrl(item.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
					item.setUrl(item.getUrl().replace("mocuzmac", Util.getMacAddress()));
					list.add(item);
	            }
			}
		} catch (Exception e) {
			// An exception, such as a missing "code" or an item without a URL, ends parsing, and
			// items added before it stay in list.
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		// Returns the value stored through setRequestResult or setRequestString, which share this
		// field.
		return requestString;
	}

	@Override
	public void getFromDb(JSONArray resultArray) {

	}

	@Override
	public String getMessage() {
		return null;
	}
	public String getRequestString() {
		return requestString;
	}


	public void setRequestString(String requestString) {
		this.requestString = requestString;
	}
	@Override
	public void setRequestResult(String requestString) {
		this.requestString = requestString;
	}

}
