/*
 * Asks the server which installed apps have updates by sending a fingerprint of each local app,
 * then parses the list it returns. requestParams reads AppModel's shared localApps list, so that
 * list must be filled before the request is built. responseData rebuilds updataItems and updataMap
 * together: the list keeps the server order, and the map indexes the same objects by package name.
 * responseString holds the raw reply.
 */
package com.obnomex.game.info;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.appModel.AppModel;
import com.obnomex.game.item.GuessGameItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求应用中心 更新列表的信息
 */
@SuppressLint("InlinedApi")
public class GCUpdataInfo implements Info{
	public ArrayList<GuessGameItem> updataItems = new ArrayList<GuessGameItem>();
	public HashMap<String, GuessGameItem> updataMap = new HashMap<String, GuessGameItem>();
	public String requeString;
	public String responseString;
	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetAppListForHash";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("access_token", "YOUR_ACCESS_TOKEN");
			ArrayList<GuessGameItem> localListItems = AppModel.getInstance().localApps;
			JSONArray hashArray = new JSONArray();
			for (int i = 0; i < localListItems.size(); i++) {
				GuessGameItem gameItem = localListItems.get(i);
				// Each fingerprint is the package name and version name joined by '|' and
				// Base64-encoded without line breaks; for example "ab|1" is sent as "YWJ8MQ==". An
				// empty localApps gives an empty hash array.
				String hashString = gameItem.getLocalPackageName()+"|"+gameItem.getLocalVersionName();
				hashString = Base64.encodeToString(hashString.getBytes(), Base64.NO_WRAP);
				hashArray.put(hashString);
			}
			object.put("hash",hashArray);
			object.put("uniqueid", Util.getIMEI());
			object.put("mac_address",Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void responseData(JSONObject json) {
		System.out.println("请求应用更新列表:"+json);
		responseString=json.toString();
		// Both collections are emptied before the code is checked, so an error code or a missing
		// result leaves them empty rather than holding the previous results.
		updataItems.clear();
		updataMap.clear();
		try {
			int code = json.getInt("code");
			if (code >= 0) {
				JSONArray result = json.optJSONArray("result");
				if (result!=null && result.length() > 0) {
					for (int i = 0; i < result.length(); i++) {
						JSONObject item = result.optJSONObject(i);
						GuessGameItem gameItem = new GuessGameItem();
						gameItem.setPid(item.optString("pid"));
						gameItem.setPackage_name(item.optString("package_name"));
						gameItem.setVersion(item.optString("version"));
						gameItem.setName(item.optString("name"));
						gameItem.setIcon(item.optString("icon"));
						gameItem.setPrice(item.optString("price"));
						gameItem.setPrice_format(item.optString("price_format"));
						gameItem.setSize(item.optString("size"));
						gameItem.setUrl(item.optString("url"));
						gameItem.setUpdataContent(item.optString("updata_content"));
						// The reply's local_version value is stored through setLocalVersionCode.
						gameItem.setLocalVersionCode(item.optString("local_version"));
						gameItem.setLocalPackageName(item.optString("local_package_name"));
						// The tokens "mocuzuniqueid" and "mocuzmac" in the url are replaced with
						// Util.getIMEI() and Util.getMacAddress() before the item is stored.
						gameItem.setUrl(gameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
						gameItem.setUrl(gameItem.getUrl().replace("mocuzmac", Util.getMacAddress()));
						updataItems.add(gameItem);
						// When two entries share a package name, the map keeps the later one and
						// the list keeps both.
						updataMap.put(gameItem.getPackage_name(), gameItem);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return requeString;
	}

	@Override
	public void setRequestResult(String value) {
		requeString = value;
	}

	@Override
	public void getFromDb(JSONArray json) {
	}

	@Override
	public String getMessage() {
		return null;
	}
}
