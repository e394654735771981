/*
 * Fetches the signed-in user's own threads page by page ("do"=thread, "view"=me on the space
 * endpoint) and appends them to one list. setData parses each "threadlist" entry into a
 * MyPostsBean with Gson and sets nextPage only when the list grew past oldSize. errmsg is read
 * only for a nonzero errcode. Without clearList before a fresh load, new pages append to the old
 * ones and the size comparison starts from the old total.
 */
package com.brivotra.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.MyPostsBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoPosts_Abst extends MyHttpAbst{
	
	private int page = 1;
	private ArrayList<MyPostsBean> list = new ArrayList<MyPostsBean>();
	private Gson gson = new Gson();
	private boolean nextPage = false;//是否有下一页
	private int oldSize = 0;
	
	public void clearList(){
		list.clear();
		oldSize = 0;
	}
	@Override
	public String getUrl() {
		
		return ConstString.login_bbs_register_Ip + "space";
	}

	@Override
	public JSONObject getParams() {
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("auth", AppApplication.getUserItem().getAuth());
			json.put("do", "thread");
			json.put("view", "me");
			json.put("uid",  AppApplication.getUserItem().getUid());
			json.put("page", page);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json;
	}

	@Override
	public void setData(JSONObject j) {
		
		try
		{
			// Cleared before parsing, so any error path leaves nextPage false.
			nextPage = false;
			erroCode = Integer.parseInt(j.getString("errcode"));
			if(erroCode == 0)
			{
				JSONArray threadlistJson = j.getJSONArray("threadlist");
				
				for (int i = 0; i < threadlistJson.length(); i++)
				{
					MyPostsBean listhItem = gson.fromJson(threadlistJson.getJSONObject(i).toString(), MyPostsBean.class);
					list.add(listhItem);
				}
				
				// Example: a first reply with 15 threads gives 0 < 15, so nextPage is true and
				// oldSize becomes 15; a later empty page leaves 15, so nextPage is false.
				if(oldSize < list.size()){
					nextPage = true;
					oldSize = list.size();
				}
				
			}
			else
			{
				// Read only on error; on success errMsg is left as it was.
				errMsg = j.getString("errmsg");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
	}
	
	public int getPage()
	{
		return page;
	}
	public void setPage(int page)
	{
		this.page = page;
	}
	public ArrayList<MyPostsBean> getList()
	{
		return list;
	}
	public void setList(ArrayList<MyPostsBean> list)
	{
		this.list = list;
	}
	
	
	public boolean isNextPage()
	{
		return nextPage;
	}
	public void setNextPage(boolean nextPage)
	{
		this.nextPage = nextPage;
	}
    
	
}
