/*
 * Fetches one page of the signed-in user's private messages from the space endpoint ("do"=pm) and
 * keeps them in one growing list. A caller sets the page, getParams builds the request from the
 * current user's auth and uid, and setData parses the reply and appends each "pmlist" entry as a
 * MyMsgBean. nextPage becomes true only when that reply made the list longer than before.
 * clearList resets both the list and the size baseline, so a reload from the first page should
 * call it first.
 */
package com.brivotra.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.MyMsgBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoMsgs_Abst extends MyHttpAbst{

	
	private int page = 1;
	private Gson gson = new Gson();
	private boolean nextPage = false;//是否有下一页
	/**
	 * Size of the list after the last reply that added items; setData compares against it to tell
	 * whether the latest page added anything.
	 */
	private int oldSize = 0;
	private ArrayList<MyMsgBean> list = new ArrayList<MyMsgBean>();
	
	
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
			json.put("uid",  AppApplication.getUserItem().getUid());
			json.put("do", "pm");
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
			// Reset first, so a failed, unparsable or empty reply reports no further page.
			nextPage = false;
			erroCode = Integer.parseInt(j.getString("errcode"));
			errMsg = j.getString("errmsg");
			
			if(erroCode == 0)
			{
				JSONArray pmlistJson = j.getJSONArray("pmlist");
				
				for (int i = 0; i < pmlistJson.length(); i++)
				{
					MyMsgBean listhItem = gson.fromJson(pmlistJson.getJSONObject(i).toString(), MyMsgBean.class);
					list.add(listhItem);
				}
				
				// Example: oldSize 20 and a reply with no entries leaves the list at 20, so
				// nextPage stays false and oldSize stays 20.
				if(oldSize < list.size()){
					nextPage = true;
					oldSize = list.size();
				}
				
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
	public boolean isNextPage() {
		return nextPage;
	}
	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
	public ArrayList<MyMsgBean> getList() {
		return list;
	}
	public void setList(ArrayList<MyMsgBean> list) {
		this.list = list;
	}
}
