/*
 * Fetches the suggested-app list from GetGuessAppList for the type set through setType. On a "0"
 * code, responseData replaces list with GuessGameItem objects that Gson maps from each result
 * entry. Each item gets device values in its url and the item_game_info layout. Any other code
 * stores msg, which getMessage returns.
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

public class GetGuessAppListInfo implements Info{
	
	private String code,msg;
	/**
	 * If it is still null, org.json's put removes the key, and the request carries no type.
	 */
	private String type;
	private Gson gson;
	private ArrayList<GuessGameItem> list = new ArrayList<GuessGameItem>();
	
	public GetGuessAppListInfo() {
		gson = new Gson();
	}
	
	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetGuessAppList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			json.put("type", type);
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
				// The list is cleared only on success, so an error reply leaves the last list in
				// place and changes only msg.
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2=jsonArray.getJSONObject(i);
					GuessGameItem guessGameItem = gson.fromJson(jsonObject2.toString(), GuessGameItem.class);
					// The tokens "mocuzuniqueid" and "mocuzmac" in the url are replaced with
					// Util.getIMEI() and Util.getMacAddress(), in that order.
					guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
					guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzmac",Util.getMacAddress()));
					guessGameItem.setLayout(R.layout.item_game_info);
					list.add(guessGameItem);
				}
			}else {
				msg=json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<GuessGameItem> getList() {
		return list;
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
