/*
 * Requests the child forums of one forum and turns the reply into a list of Bbs_subforum_Bean
 * rows. getUrl and getParams build the request from fid and the board password. setData parses the
 * reply, sets errcode, pagecount and isNextPage, and fills subList, which callers read through
 * getSubList. subList is built up across calls, so setCheck resets it before a fresh load.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_subforum_Bean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_subforum_Abst extends MyHttpAbst {
	private int fid;
	private int page;
	public int pagecount;
	private String bbs_password;
	private ArrayList<Bbs_subforum_Bean> subList;

	public int errcode;
	public boolean isNextPage = false;

	public Bbs_subforum_Abst(int fid, String bbs_password) {
		this.fid = fid;
		this.bbs_password = bbs_password;
		this.subList = new ArrayList<Bbs_subforum_Bean>();
	}

	/**
	 * When StringUtils.isList reports true, a new list replaces the field. Either path leaves
	 * subList empty, which drops rows kept from earlier pages.
	 */
	public void setCheck() {
		if (StringUtils.isList(subList)) {
			subList = new ArrayList<Bbs_subforum_Bean>();
		}
		subList.clear();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "subforum";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// auth is sent only when a user item and its auth both exist; otherwise the request
			// goes without it.
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				obj.put("auth", AppApplication.getUserItem().getAuth());
			}
			obj.put("fid", fid);
			obj.put("pw", bbs_password);
			// The returned object replaces obj, so the keys put above must already be in place.
			// Any exception is swallowed and obj is returned as far as it was filled.
			obj = Util.getStatisticalData(obj);
			// only the keys are logged, auth and pw stay out of the log
			LogTools.printLog("url", "obj is:" + obj.names());
		} catch (Exception e) {
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		try {
			// If errmsg is missing, the exception skips the errcode read, so errcode keeps its
			// earlier value.
			this.errMsg = relust.getString("errmsg");
			this.errcode = relust.getInt("errcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only codes 0, -550, 400 and 300 lead on to parsing, and only while erroCode is 0. Any
		// other code is folded into -1 and paging stops.
		if (this.errcode == 0 || -550 == this.errcode || 400 == this.errcode
				|| 300 == this.errcode) {
			if (this.erroCode == 0) {
				try {
					try {
						pagecount = jsonObject.getInt("pagecount");
						page = jsonObject.getInt("page");
						// Example: page 2 of 3 leaves isNextPage true, while page 3 of 3 sets it
						// false.
						if (page >= pagecount) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						// Page 1 replaces the list; later pages append to it.
						if (page == 1) {
							subList.clear();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A blank bean goes in before each page's rows, so page 1 with 4 sublist
					// entries gives 5 items. It is added even when the paging keys failed to
					// parse.
					subList.add(new Bbs_subforum_Bean());
					JSONArray forum = jsonObject.getJSONArray("sublist");
					for (int i = 0; i < forum.length(); i++) {
						Bbs_subforum_Bean be = new Bbs_subforum_Bean();
						// getInt and getString throw on a missing key, which ends the loop; rows
						// already added stay in the list.
						be.setFid(forum.getJSONObject(i).getInt("fid"));
						be.setName(forum.getJSONObject(i).getString("name"));
						be.setDescription(forum.getJSONObject(i).getString(
								"description"));
						be.setIcon(forum.getJSONObject(i).getString("icon"));

						subList.add(be);
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		} else {
			this.isNextPage = false;
			errcode = -1;
		}

	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public ArrayList<Bbs_subforum_Bean> getSubList() {
		return subList;
	}

	public void setSubList(ArrayList<Bbs_subforum_Bean> bbs_bean_theme) {
		this.subList = bbs_bean_theme;
	}

	public String getBbs_password() {
		return bbs_password;
	}

	public void setBbs_password(String bbs_password) {
		this.bbs_password = bbs_password;
	}
}
