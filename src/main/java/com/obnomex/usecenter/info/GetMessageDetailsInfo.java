/*
 * Requests one page of a private-message conversation with another user and turns the reply into
 * ChatMsgItem objects. setTouid and setCurPage must be called before requestParams, which reads
 * both along with the logged-in user's auth, while requestUrl names the endpoint. responseData
 * then either refills list and page or stores errmsg, and requestResult and getMessage report the
 * outcome.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.ChatMsgItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *@describe 获取消息详情
 *
 */
public class GetMessageDetailsInfo implements Info{

	private Gson gson = new Gson();
	private List<ChatMsgItem> list = new ArrayList<ChatMsgItem>(); 
	/**
	 * Page number reported by the server in the last successful response; the page sent in the
	 * request comes from curPage instead.
	 */
	private int page;
	private int touid;
	private int curPage;
	
	private String errcode;
	private String errmsg;
	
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
			object.put("do", "pm");
			object.put("subop", "view");
			object.put("touid", touid);
			object.put("page", curPage);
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
			errcode = result.getString("errcode");
			if("0".equals(errcode)){
				page = result.getInt("page");
				// Cleared only on success, so each good response replaces the previous items while
				// a failed one leaves them in place.
				list.clear();
				JSONArray jsonArray =  result.getJSONArray("pmlist");
				for(int i =0 ; i < jsonArray.length(); i++){
					ChatMsgItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(),ChatMsgItem.class);
					list.add(item);
				}
			}else {
				errmsg = result.getString("errmsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setRequestResult(String resut) {
	}


	
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	
	public List<ChatMsgItem> getList(){
		return list;
	}

	public void setPage(int page) {
		this.page = page;
	}
	
	public int getPage(){
		return page;
	}

	public void setTouid(int touid) {
		this.touid = touid;
	}
	
	
}
