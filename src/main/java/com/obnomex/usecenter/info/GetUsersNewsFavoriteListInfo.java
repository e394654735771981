/*
 * Requests one page of the news items a user has favourited from the news service and parses the
 * list array into MyNewsItem objects. requestParams sends the logged-in user's auth, the uid set
 * through setUid, the device fields and the page. responseData refills list when code is "0" and
 * otherwise stores msg for getMessage.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.MyNewsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *@describe 新闻收藏列表
 *
 */
public class GetUsersNewsFavoriteListInfo implements Info{

	private String uid;
	private String mac_address;
	private String uniqueid;
	private int page;
	
	private List<MyNewsItem> list;
	private Gson gson;
	private String code;
	private String msg;
	
	
	public GetUsersNewsFavoriteListInfo() {
		// The device fields default to an empty MAC address and a fixed uniqueid value, and page
		// starts at 1 so the first request asks for the first page.
		mac_address = "";
		uniqueid = "imei";
		page = 1;
		list = new ArrayList<MyNewsItem>();
		gson = new Gson();
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject object = new JSONObject();
		
		try {
			object.put("auth", AppApplication.getUserItem().getAuth());
			object.put("access_token", "YOUR_ACCESS_TOKEN");
			// Unlike the comment list, uid comes from this object's field, so setUid must be
			// called first; a null uid is dropped from the body by org.json's put.
			object.put("uid", uid);
			object.put("mac_address", mac_address);
			object.put("uniqueid", uniqueid);
			object.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public String requestUrl() {
		return ConstString.NewsIP + "GetUsersNewsFavoriteList";
	}

	@Override
	public void responseData(JSONObject result) {

		try {
			code = result.getString("code");
			if("0".equals(code)){
				// Each successful response replaces the list contents; a failed one leaves them
				// unchanged.
				list.clear();
				JSONArray jsonArray = result.getJSONArray("list");
				for(int i = 0; i< jsonArray.length(); i++){
					MyNewsItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(),MyNewsItem.class);
					list.add(item);
				}
			}else {
				msg = result.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
	}

	@Override
	public void setRequestResult(String result) {
		
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMac_address() {
		return mac_address;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public String getUniqueid() {
		return uniqueid;
	}

	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<MyNewsItem> getList() {
		return list;
	}
}
