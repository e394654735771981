/*
 * Fetches one page of the logged-in user's private-message list and parses each pmlist entry into
 * a MessageItem. requestParams takes auth and uid from the application's current user item and the
 * page from setPage. responseData refills list when errcode is "0" or keeps errmsg otherwise, for
 * requestResult and getMessage to return.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *@describe  获取信息列表
 *
 */
public class GetUserMessageInfo implements Info{

	private Gson gson;
	private List<MessageItem> list;
	private int page;
	
	private String errcode;
	private String errmsg;
	
	public GetUserMessageInfo() {
		// Starts at 1 so the first request fetches the first page without a call to setPage.
		page = 1;
		gson = new Gson();
		list = new ArrayList<MessageItem>();
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject object = new JSONObject();
		
		try {
			object.put("auth", AppApplication.getUserItem().getAuth());
			object.put("uid", AppApplication.getUserItem().getUid());
			object.put("do", "pm");
			object.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "space";
	}

	@Override
	public void responseData(JSONObject result) {

		try {
			// If errcode is absent, getString throws and the catch leaves list and errmsg as they
			// were.
			errcode = result.getString("errcode");
			if("0".equals(errcode)){
				list.clear();
				JSONArray jsonArray = result.getJSONArray("pmlist");
				for(int i =0 ; i < jsonArray.length(); i++){
					MessageItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(),MessageItem.class);
					list.add(item);
				}
			}else {
				// Only written on failure; a later success does not clear it.
				errmsg = result.getString("errmsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setRequestResult(String result) {
		
	}
	
	public List<MessageItem> getList(){
		return list;
	}
	
	public void setPage(int page){
		this.page = page;
	}

}
