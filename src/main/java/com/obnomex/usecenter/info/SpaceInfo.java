/*
 * Loads one page of the logged-in user's favorites of a given type, "thread" by default, and keeps
 * the parsed MyCollectPostsItem entries in list. On success it also records total, perpage and the
 * page number the server reports, overwriting the page the caller set. The request always carries
 * the current user's auth and uid with do "favorite" and view "me".
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.MyCollectPostsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Description: 我的收藏列表
 */
public class SpaceInfo implements Info {
	private final String TAG = "SpaceInfo";
	private int total;
	private int perpage;
	private String errcode;
	private String errmsg;
	private String type = "thread";
	private String uid;
	/**
	 * Starts at 0 until setPage or a successful response sets it.
	 */
	private int page;
	private List<MyCollectPostsItem> list = new ArrayList<MyCollectPostsItem>();
	private Gson gson = new Gson();
	
	public void setUid(String uid){
		this.uid = uid;
	}
	@Override
	public String requestUrl() {
		String url = ConstString.login_bbs_register_Ip + "space";
		return url;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("do", "favorite");			
			jsonObject.put("view", "me");
			jsonObject.put("type", type);
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XYLog.i(TAG, "requestParams--->"+jsonObject.toString());
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		try {
			errcode = jsonObject.getString("errcode");
			if ("0".equals(errcode)) {
				total = jsonObject.getInt("total");
				perpage = jsonObject.getInt("perpage");
				// The server's page replaces the requested one, so getPage reflects the page
				// actually returned.
				page = jsonObject.getInt("page");
				JSONArray jsonArray = jsonObject.getJSONArray("favlist");
				// Cleared only after a successful code, so a failed request keeps the previous
				// list; each success replaces it rather than appending.
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					MyCollectPostsItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(), MyCollectPostsItem.class);
					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getTotal(){
		return total;
	}
	
	public int getPerpage(){
		return perpage;
	}
	
	public void setPage(int page){
		this.page = page;
	}
	
	public int getPage(){
		return page;
	}
	
	/**
	 * 
	 * Description:返回收藏列表 
	 * @return
	 */
	public List<MyCollectPostsItem> getList(){
		return list;
	}
	
	public void setType(String type){
		this.type = type;
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	@Override
	public void setRequestResult(String data) {
		
	}

	@Override
	public void getFromDb(JSONArray args) {
		
	}
}
