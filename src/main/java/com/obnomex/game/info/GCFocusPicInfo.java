/*
 * Fetches the slide list for the focus image carousel and maps each entry's image, title, typedata
 * and typename into a bean. The result is padded for looping: the last slide is copied in front
 * and the first slide is added at the end.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.focus.bean.Application_viewpager_bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCFocusPicInfo implements Info {

	private String requestString;								// 请求字符串
	public ArrayList<Application_viewpager_bean> focusPicBeans = new ArrayList<Application_viewpager_bean>();
	/**
	 * Starts as "" so the getter never returns null before a reply arrives.
	 */
	public String responseString = "";
	
	@Override
	public String requestUrl() {
		return ConstString.AppIP + "GetAppSlideList";
	}

	@Override
	public JSONObject requestParams() {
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
		System.out.println("请求应用焦点图数据" + data);
		setResponseString(data.toString());

		try {
			int code = data.getInt("code");
			if (code < 0) {
				return;
			}
			
			JSONArray resultArray = data.optJSONArray("result");
			focusPicBeans.clear();
			// Remembers the first and last beans while parsing, for the padding added after the
			// loop.
			Application_viewpager_bean focusFrist = null;
			Application_viewpager_bean focusLast = null;
			if (resultArray != null) { 
				for(int i=0;i<resultArray.length();i++){
					// getJSONObject throws on a non-object entry; the catch then ends parsing with
					// only the beans added so far and no padding.
					JSONObject object = resultArray.getJSONObject(i);
					Application_viewpager_bean focusBean = new Application_viewpager_bean();
					focusBean.setImage(object.optString("image"));
					focusBean.setTitle(object.optString("title"));
					focusBean.setTypedata(object.optString("typedata"));
					focusBean.setTypename(object.optString("typename"));
					focusPicBeans.add(focusBean);
					if (i == 0) {
						focusFrist = focusBean;
					}
					if (i == resultArray.length() - 1) {
						focusLast = focusBean;
					}
	            }
				// 首尾各补一张,用于循环轮播
				if (focusLast != null && focusFrist != null) {
					focusPicBeans.add(0, focusLast);
					focusPicBeans.add(focusPicBeans.size(), focusFrist);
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

	public ArrayList<Application_viewpager_bean> getFocusPicBeans() {
		return focusPicBeans;
	}

	public void setFocusPicBeans(ArrayList<Application_viewpager_bean> focusPicBeans) {
		this.focusPicBeans = focusPicBeans;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

}
