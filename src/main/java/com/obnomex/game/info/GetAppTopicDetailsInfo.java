/*
 * Loads one page of a topic's app list from GetAppTopicInfo, using the type, tid and page set
 * beforehand. On a "0" code, responseData replaces list with GuessGameItem objects that Gson maps
 * from each entry. It puts device values into each item's download url and assigns each item a row
 * layout. For the first page of a "normal" topic it also reads the header name, image and
 * description.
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
 * 应用中心 专题详情
 */
public class GetAppTopicDetailsInfo implements Info{
	
	private String code,msg;
	private String type;
	/**
	 * Both are sent as numbers and stay 0 until set.
	 */
	private int tid,page;
	private Gson gson;
	private String name;
	private String image;
	private String description;
	private ArrayList<GuessGameItem> list = new ArrayList<GuessGameItem>();
	
	public GetAppTopicDetailsInfo() {
		gson = new Gson();
	}
	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetAppTopicInfo";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			json.put("type", type);
			json.put("tid", tid);
			json.put("page", page);
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());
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
				// result holds the app list and, on the first normal page, an info header. On any
				// other page or type, name, image and description keep what the last such reply
				// set.
				JSONObject jsonObject=json.getJSONObject("result");
				// 专题信息只在普通专题的第一页返回
				if ("normal".equals(type)&&page==1) {
					JSONObject jsonObject2=jsonObject.getJSONObject("info");
					name = jsonObject2.getString("name");
					image = jsonObject2.getString("image");
					description = jsonObject2.getString("description");
				}
				JSONArray jsonArray=jsonObject.getJSONArray("list");
				// The list is replaced for each page, not appended to, so it never holds earlier
				// pages.
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2=jsonArray.getJSONObject(i);
					GuessGameItem guessGameItem = gson.fromJson(jsonObject2.toString(), GuessGameItem.class);
					// Every item is tagged with the item_download_app_options layout.
					guessGameItem.setLayout(R.layout.item_download_app_options);
					// The tokens "mocuzuniqueid" and "mocuzmac" in the url are replaced with
					// Util.getIMEI() and Util.getMacAddress().
					guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
					guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzmac",Util.getMacAddress()));
					list.add(guessGameItem);
				}
				
			}else {
				msg=json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<GuessGameItem> getList() {
		return list;
	}

	public Gson getGson() {
		return gson;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}

	public void setTid(int tid) {
		this.tid = tid;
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
