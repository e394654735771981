/*
 * Requests the app category list and turns each "result" entry into a GCCategoryBean with an icon,
 * an id and a name, read as strings. The raw reply is kept in responseString.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GCCategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 应用分类信息
 */
public class GCCategoryInfo implements Info {

	private String requestString;									// 请求字符串
	private String responseString;								// 响应字符串
	public ArrayList<GCCategoryBean> categoryBeans = new ArrayList<GCCategoryBean>();
	
	@Override
	public String requestUrl() {
		return ConstString.AppIP + "GetAppCategoryList";
	}

	@Override
	public JSONObject requestParams() {
		// Sends only the access token and device identifiers; the category list needs no paging or
		// filter.
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject data) {
		System.out.println("请求应用分类数据" + data);
		responseString = data.toString();

		try {
			int code = data.getInt("code");
			// The old categories are cleared only after this check, so a negative code keeps the
			// previous list, unlike GCAppListInfo.
			if (code < 0) {
				return;
			}
			
			JSONArray resultArray = data.optJSONArray("result");
			categoryBeans.clear();
			if (resultArray != null) { 
				for(int i=0;i<resultArray.length();i++){
					// optJSONObject gives null for a non-object entry, and the call that follows
					// then throws. The catch below stops the loop, keeping the beans added so far.
					JSONObject object = resultArray.optJSONObject(i);
					GCCategoryBean categoryBean = new GCCategoryBean();
					// optString gives "" for a missing key, so a partial entry still adds a bean
					// with empty fields.
					categoryBean.setCategoryIcon(object.optString("categoryicon"));
					categoryBean.setCategoryID(object.optString("categoryid"));
					categoryBean.setCategoryName(object.optString("categoryname"));
					categoryBeans.add(categoryBean);
	            }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return requestString;
	}

	@Override
	public void getFromDb(JSONArray resultArray) {

	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void setRequestResult(String requestString) {
		this.requestString = requestString;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public String getRequestString() {
		return requestString;
	}

	public void setRequestString(String requestString) {
		this.requestString = requestString;
	}

	public ArrayList<GCCategoryBean> getCategoryBeans() {
		return categoryBeans;
	}

	public void setCategoryBeans(ArrayList<GCCategoryBean> categoryBeans) {
		// Replaces the list reference that responseData later clears and fills.
		this.categoryBeans = categoryBeans;
	}

}
