/*
 * Searches forum threads for a text and parses one page of results into paging numbers and thread
 * beans. The constructor takes the search text, auth and page, and getParams sends them with a
 * fixed forum scope. setData sets erroCode from StringUtils.JSONOK. On success it copies that
 * result into errcode and errmsg, works out the page count from total and perpage, and appends the
 * threads behind a blank bean. themeList restarts on page 1, and setCheck empties it before a
 * fresh search.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_search_Abst extends MyHttpAbst {
	private String auth;
	private String srchText;
	/**
	 * Copy of errMsg, made only when the reply passes the JSONOK check.
	 */
	private String errmsg;
	private int page;
	public int errcode;

	/**
	 * Worked out in setData from total and perpage, not read from the reply.
	 */
	private int allPage;//总页数
	public int total;
	public int perpage;
	private int pagecount;
	public boolean isNextPage = false;
	/**
	 * Set only through its setter; setData does not read it.
	 */
	private int fid;
	private ArrayList<Bbs_theme_Bean> themeList;

	public Bbs_search_Abst(String srchtext, String auth, int page) {
		super();
		srchText = srchtext;
		this.auth = auth;
		this.page = page;
		themeList = new ArrayList<Bbs_theme_Bean>();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "search";
	}

	/**
	 * @Description: 用于请求下一页时刷新数据
	 */
	public void setCheck() {
		// The list ends empty either way; a new object replaces the old one only when
		// StringUtils.isList says so.
		if (StringUtils.isList(themeList)) {
			themeList = new ArrayList<Bbs_theme_Bean>();
		}
		themeList.clear();
	}

	@Override
	public JSONObject getParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("srchtxt", srchText);  //搜索文字
			// The search scope is fixed to the forum.
			json.put("submod", "forum");       //搜索范围：分坛
			json.put("auth", auth);
			json.put("page", page);	    //页数
			json = Util.getStatisticalData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		if (jsonObject != null) {
			try {
				this.errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!StringUtils.JSONOK(jsonObject)) {
				this.erroCode = 1;
			} else {
				this.erroCode = 0;
				// errcode and errmsg are updated only on success, so after a rejected reply they
				// keep their earlier values.
				this.errcode = this.erroCode;
				this.errmsg = this.errMsg;
				try {
					perpage = jsonObject.getInt("perpage");
					total = jsonObject.getInt("total");
					page = jsonObject.getInt("page");
					// Ceiling division: total 45 with perpage 20 gives 2, and the remainder 5
					// raises it to 3, while total 40 stays at 2.
					allPage = total / perpage;
					if (total % perpage != 0) {
						allPage += 1;
					}
					pagecount = allPage;
					// With 3 pages, page 2 has a next page and page 3 does not.
					if (page >= pagecount) {
						isNextPage = false;
					} else {
						isNextPage = true;
					}
					if (page == 1)
						themeList.clear();
					// A blank bean leads each page's batch, because page 1 clears the list first
					// and later pages append.
					themeList.add(new Bbs_theme_Bean());
					JSONArray subtheme = jsonObject.getJSONArray("threadlist");
					// Search results read fewer fields than the forum lists: no typehtml, commend
					// icon, image, lock or highlight values.
					for (int i = 0; i < subtheme.length(); i++) {
						Bbs_theme_Bean th = new Bbs_theme_Bean();
						th.setTid(subtheme.getJSONObject(i).getInt("tid"));
						th.setDisplayorder(subtheme.getJSONObject(i).getInt("displayorder"));
						th.setSubject(subtheme.getJSONObject(i).getString("subject"));
						th.setDateline(subtheme.getJSONObject(i).getString("dateline"));
						th.setReplies(subtheme.getJSONObject(i).getString("replies"));
						th.setFid(subtheme.getJSONObject(i).getInt("fid"));
						th.setAuthor(subtheme.getJSONObject(i).getString("author"));
						th.setViews(subtheme.getJSONObject(i).getString("views"));
						th.setAvatar(subtheme.getJSONObject(i).getString("avatar"));
						themeList.add(th);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public ArrayList<Bbs_theme_Bean> getThemeList() {
		return themeList;
	}

	public void setThemeList(ArrayList<Bbs_theme_Bean> bbs_bean_theme) {
		this.themeList = bbs_bean_theme;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getAllPage() {
		return allPage;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public String getSrchText() {
		return srchText;
	}

	public void setSrchText(String srchText) {
		this.srchText = srchText;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

}
