/*
 * Searches friends by username page by page, appending each page's NearPersonListBean items to one
 * growing list. Callers set uname and page, post the request, then read getNlist and isNextPage;
 * clearList resets the list and the size counter before a new search so results of different
 * queries don't mix.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.NearPersonListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 查询的好友情况
 */
public class Searchpeople_Abst extends MyHttpAbst {

	private int page = 1;
	private String uname = "";
	private ArrayList<NearPersonListBean> nlist = new ArrayList<NearPersonListBean>();
	/**
	 * List size after the last response that added rows; setData compares against it to tell
	 * whether a page brought anything new.
	 */
	private int oldsize = 0;// 数据条数
	/** 是否有下一页 */
	private boolean nextPage = false;

	public void clearList() {
		nlist.clear();
		oldsize = 0;
	}
	@Override
	public String getUrl() {
		return "http://forum.example/mocuz/index.php?mod=spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("ac", "friend");
			obj.put("op", "search");
			obj.put("username", uname);// 传递的参数
			obj.put("page", page);// 默认第一页
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject data) {
		try {
			// Cleared first so a failed or empty response reports no next page.
			nextPage = false;
			JSONArray list = data.optJSONArray("list");
			errMsg = data.getString("errmsg");
			erroCode = data.getInt("errcode");
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					NearPersonListBean guessGameItem = gson.fromJson(list.getJSONObject(i).toString(), NearPersonListBean.class);
					nlist.add(guessGameItem);
				}
			}
			// E.g. oldsize 10 and a response of 10 rows make the size 20, so nextPage becomes true
			// and oldsize 20; an empty page leaves both unchanged.
			if (oldsize < nlist.size()) {
				nextPage = true;
				oldsize = nlist.size();
			} 
		} catch (Exception e) {
			e.printStackTrace();
			// A null response or a bad item lands here; items added before the failure stay in
			// nlist.
			erroCode = 1;
		}
	}

	
	public ArrayList<NearPersonListBean> getNlist() {
		return nlist;
	}
	public void setNlist(ArrayList<NearPersonListBean> nlist) {
		this.nlist = nlist;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public boolean isNextPage() {
		return nextPage;
	}
	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

}
