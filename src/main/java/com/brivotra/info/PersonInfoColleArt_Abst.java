/*
 * Pages through the current user's favorite threads from the space endpoint and collects them in
 * list. getParams sends the page number. On errcode 0, setData updates total, perPage and page
 * from the reply, appends each favlist entry parsed with Gson, and sets nextPage when the list
 * grew. clearList resets both the list and oldSize before starting over.
 */
package com.brivotra.info;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.MyCollectPostsBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoColleArt_Abst extends MyHttpAbst{
	private String uid;
	private int total,page=1,perPage;
	private ArrayList<MyCollectPostsBean> list=new ArrayList<MyCollectPostsBean>();
	private Gson gson=new Gson();
	private boolean nextPage=false;
	/**
	 * This is the size of list after the last reply that added items; comparing the new size
	 * against it shows whether the latest page brought anything.
	 */
	private int oldSize=0;
	public void clearList(){
		list.clear();
		oldSize=0;
	}
	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"space";
	}
	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("uid", AppApplication.getUserItem().getUid());
			obj.put("do", "favorite");
			obj.put("view", "me");
			obj.put("type", "thread");
			obj.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	@Override
	public void setData(JSONObject obj) {
		try {
			// nextPage is reset first, so any failure or nonzero errcode reports no further page.
			nextPage=false;
			erroCode=Integer.parseInt(obj.getString("errcode"));
			if(erroCode==0){
				total=obj.getInt("total");
				perPage=obj.getInt("perpage");
				// page is overwritten from the reply, and setData never increments it, so moving
				// on requires setPage.
				page=obj.getInt("page");
				JSONArray array=obj.getJSONArray("favlist");
				for(int i=0;i<array.length();i++){
					MyCollectPostsBean item=gson.fromJson(array.getJSONObject(i).toString(), MyCollectPostsBean.class);
					list.add(item);
				}
				// For example, with oldSize 20 a page of 10 makes list 30, so nextPage becomes
				// true and oldSize becomes 30; an empty favlist leaves nextPage false.
				if(oldSize<list.size()){
					nextPage=true;
					oldSize=list.size();
				}
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public ArrayList<MyCollectPostsBean> getList() {
		return list;
	}
	public void setList(ArrayList<MyCollectPostsBean> list) {
		this.list = list;
	}
	public int getPerPage() {
		return perPage;
	}
	public void setPerPage(int perPage) {
		this.perPage = perPage;
	}
	public boolean isNextPage() {
		return nextPage;
	}
	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
	
}
