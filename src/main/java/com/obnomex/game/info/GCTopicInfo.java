/*
 * Fetches the app-center topic feed from the GetAppCenter endpoint and turns it into GCTopicBean
 * entries. requestParams builds the request body from device identifiers. responseData parses the
 * reply into topicBeans, which callers read directly along with responseString, the raw reply
 * text. Each entry becomes either a group of topics (type 1) or a topic of apps (type 0).
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GCTopicBean;
import com.obnomex.game.item.ItemBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 请求应用中心 专题数据 
 */
public class GCTopicInfo implements Info{
	//保存请求到的数据源
	public ArrayList<GCTopicBean> topicBeans = new ArrayList<GCTopicBean>();
	/**
	 * setRequestResult and setRequestString both write this one field, and requestResult and
	 * getRequestString both read it back; nothing here parses it.
	 */
	private String requestString ;
	public String responseString ;
	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetAppCenter";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address",Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject json) {
		System.out.println("请求应用中心专题数据"+json);
		// Stored before the code check, so responseString always holds the latest reply, even one
		// carrying an error code.
		responseString = json.toString();
		try {
			int code = json.getInt("code");
			// topicBeans is cleared only inside this branch, so a negative code leaves the
			// previous topics in place.
			if (code >= 0) {
				JSONArray list = json.optJSONArray("result");
				topicBeans.clear();
				if (list!=null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						GCTopicBean itemBean = new GCTopicBean();
						String tid = item.optString("tid");
						// An entry without a tid is a group: its children come from topic_list,
						// each child's id is that topic's tid and each child gets type 1. An entry
						// with a tid lists apps from product_list: each child is keyed by pid,
						// carries a name and gets type 0.
						if(tid==null||tid.equals("")){//应用专题（topic_list）
							itemBean.setType(1);
							itemBean.settName(item.optString("name"));
							itemBean.setTopicType(item.getString("type"));
							JSONArray titemlist = item.optJSONArray("topic_list");
							for (int j = 0; j < titemlist.length(); j++) {
								JSONObject titem = titemlist.getJSONObject(j);
								ItemBean bean = new ItemBean();
								bean.setItemIcon(titem.optString("icon"));
								bean.setItemId(titem.optString("tid"));
								bean.setType(1);
								itemBean.list.add(bean);
							}
						}else{
							itemBean.setType(0);
							itemBean.settId(tid);
							itemBean.setTopicType(item.getString("type"));
							itemBean.settName(item.optString("name"));
							JSONArray titemlist = item.optJSONArray("product_list");
							for (int j = 0; j < titemlist.length(); j++) {
								JSONObject titem = titemlist.getJSONObject(j);
								ItemBean bean = new ItemBean();
								bean.setItemIcon(titem.optString("icon"));
								bean.setItemId(titem.optString("pid"));
								bean.setItemName(titem.optString("name"));
								bean.setType(0);
								itemBean.list.add(bean);
							}
						}
						topicBeans.add(itemBean);
					}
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
	public void setRequestResult(String value) {
		requestString = value;
	}

	@Override
	public void getFromDb(JSONArray json) {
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

}
