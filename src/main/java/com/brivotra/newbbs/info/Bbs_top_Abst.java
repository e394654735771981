/*
 * Fetches one page of sticky threads for a forum from the same forumdisplay endpoint as the theme
 * list, with stickymode fixed at 1 in the request. setData reads paging into pagecount, page and
 * isNextPage. It then fills themeList with Bbs_theme_Bean rows led by a blank bean, the same row
 * layout the theme list uses. themeList grows across pages until page 1 arrives or setCheck clears
 * it.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_top_Abst extends MyHttpAbst {
	private int fid;
	private int page;
	private int stickymode;
	private int pagecount;
	private String bbs_password;
	private ArrayList<Bbs_theme_Bean> themeList;

	public int errcode;
	public boolean isNextPage = false;

	public Bbs_top_Abst(int page, int fid, String bbs_password) {
		this.fid = fid;
		this.page = page;
		this.bbs_password = bbs_password;
		this.themeList = new ArrayList<Bbs_theme_Bean>();
	}

	/**
	 * When StringUtils.isList reports true, the field gets a new list; either way themeList is
	 * empty afterwards.
	 */
	public void setCheck() {
		if (StringUtils.isList(themeList)) {
			themeList = new ArrayList<Bbs_theme_Bean>();
		}
		themeList.clear();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "forumdisplay&we=1";
	}

	@Override
	public JSONObject getParams() {
		JSONObject json = new JSONObject();
		try {
			// auth goes in only when the user item and its auth both exist.
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				json.put("auth", AppApplication.getUserItem().getAuth());
			}
			json.put("fid", fid);
			json.put("page", page);
			// stickymode is sent as the constant 1.
			json.put("stickymode",1);
			json.put("pw", bbs_password);
			// Util.getStatisticalData returns the object that is sent. On an exception, the partly
			// filled json is returned.
			json = Util.getStatisticalData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		try {
			// If errmsg is absent, errcode is not read and keeps its earlier value.
			this.errMsg = relust.getString("errmsg");
			this.errcode = relust.getInt("errcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only these four codes allow parsing, and only with erroCode 0. Other codes set errcode
		// to -1 and stop paging.
		if (this.errcode == 0 || -550 == this.errcode || 400 == this.errcode
				|| 300 == this.errcode) {
			if (this.erroCode == 0) {
				try {
						// The paging keys are read first in the same try, so a missing pagecount
						// or page ends parsing before any row is added.
						pagecount = jsonObject.getInt("pagecount");
						page = jsonObject.getInt("page");
						// Example: page 1 of 2 gives isNextPage true, and page 2 of 2 gives false.
						if (page >= pagecount) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						if (page == 1) {
							themeList.clear();
						}
						// The blank bean precedes each page's rows, so 3 threads on page 1 leave 4
						// entries.
						themeList.add(new Bbs_theme_Bean());
						JSONArray subtheme = jsonObject
								.getJSONArray("threadlist");

						for (int i = 0; i < subtheme.length(); i++) {
							Bbs_theme_Bean th = new Bbs_theme_Bean();
							// A missing required key throws and ends the loop; rows already added
							// are kept.
							th.setTid(subtheme.getJSONObject(i).getInt("tid"));
							th.setDisplayorder(subtheme.getJSONObject(i).getInt("displayorder"));
							th.setShowcommendicon(subtheme.getJSONObject(i).getInt(
									"showcommendicon"));
							th.setSubject(subtheme.getJSONObject(i).getString(
									"subject"));
							th.setDateline(subtheme.getJSONObject(i).getString(
									"dateline"));
							th.setTypehtml(subtheme.getJSONObject(i).getString(
									"typehtml"));
							th.setReplies(subtheme.getJSONObject(i).getString(
									"replies"));
							th.setFid(subtheme.getJSONObject(i).getInt("fid"));
							th.setAuthor(subtheme.getJSONObject(i).getString(
									"author"));
							th.setAvatar(subtheme.getJSONObject(i).getString(
									"avatar"));
							th.setViews(subtheme.getJSONObject(i).getString(
									"views"));
							th.setHasimageattachment(subtheme.getJSONObject(i)
									.getInt("hasimageattachment"));
							th.setHaslock(subtheme.getJSONObject(i).getInt(
									"haslock"));
							JSONObject color = subtheme.getJSONObject(i)
									.optJSONObject("highlight");
							// Only a non-empty color array inside highlight sets the row color,
							// through StringUtils.toHexEncoding.
							if (color != null && !"".equals(color)) {
								JSONArray secolor = color
										.optJSONArray("color");
								if (secolor != null && secolor.length() > 0) {
									th.setColor(StringUtils
											.toHexEncoding(secolor));
								}
							}
							themeList.add(th);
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

	public String getBbs_password() {
		return bbs_password;
	}

	public void setBbs_password(String bbs_password) {
		this.bbs_password = bbs_password;
	}

	public int getStickymode() {
		return stickymode;
	}

	public void setStickymode(int stickymode) {
		this.stickymode = stickymode;
	}
}
