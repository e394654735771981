/*
 * Requests one page of threads a given user has replied to and parses threadlist into
 * MyOperPostsItem objects. The body matches the posted-threads request except for type=reply.
 * setUid and setPage supply the user and page, and the logged-in user's auth is added.
 * responseData refills list when errcode is "0" or records errmsg for getMessage.
 */
package com.obnomex.usecenter.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.usecenter.item.MyOperPostsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *@describe 获得回复过的帖子
 *
 */
public class GetUserReplyPostsInfo implements Info{

	private int page;
	private int pid;
	private String messagee;
	private List<MyOperPostsItem> list;
	private Gson gson;
	private String uid;
	
	private String errcode;
	private String errmsg;
	
	/**
	 * Unlike GetUserPublicPostsInfo, page is not initialised here, so it is sent as 0 until
	 * setPage is called.
	 */
	public GetUserReplyPostsInfo() {
		list = new ArrayList<MyOperPostsItem>();
		gson = new Gson();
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
			object.put("uid", uid);
			object.put("do", "thread");
			object.put("view", "me");
			// Selects replied-to threads; GetUserPublicPostsInfo sends the same do and view values
			// without type to get the user's own posts.
			object.put("type", "reply");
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
			errcode = result.getString("errcode");
			if("0".equals(errcode)){
				// Each successful response replaces list; on failure the old items remain.
				list.clear();
				JSONArray jsonArray =  result.getJSONArray("threadlist");
				for(int i = 0; i < jsonArray.length(); i++){
					MyOperPostsItem item = gson.fromJson(jsonArray.getJSONObject(i).toString(), MyOperPostsItem.class);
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
	public void setRequestResult(String result) {
		
	}
	
	public int getPid() {
		return pid;
	}

	public String getMessagee() {
		return messagee;
	}
	
	public List<MyOperPostsItem> getList(){
		return list;
	}
	
	public void setUid(String uid){
		this.uid = uid;
	}
	
	public void setPage(int page){
		this.page = page;
	}
}
