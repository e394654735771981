/*
 * Fetches the signed-in user's replies page by page ("type"=reply on the space thread view) and
 * appends them to one list. Unlike the posts query, it decides on a further page by the total list
 * size: nextPage is set only when the accumulated list holds exactly perPage items. Nothing in
 * this class empties the list; setList replaces it.
 */
package com.brivotra.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.MyPostsBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoReply_Abst extends MyHttpAbst{
	
	/**
	 * No initializer, so page is 0 until setPage is called.
	 */
	private int page;
	private ArrayList<MyPostsBean> list = new ArrayList<MyPostsBean>();
	/**
	 * Not sent to the server; it is only the count compared in setData.
	 */
	private int perPage = 20;//每页显示条数，默认20。
	private Gson gson = new Gson();
	private boolean nextPage = false;//是否有下一页
	
	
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
			json.put("do", "thread");
			json.put("view", "me");
			json.put("type", "reply");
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
			// Cleared first, so an error reply or parse failure reports no further page.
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
				
				//判断下拉
				if (!StringUtils.isList(list))
				{
					if (list.size() == perPage)
					{
						nextPage = true;
					}
				}
				
				
			}
			else
			{
				// Read only on a nonzero errcode.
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
	public int getPerPage()
	{
		return perPage;
	}
	public void setPerPage(int perPage)
	{
		this.perPage = perPage;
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
