/*
 * Loads one page of threads for a forum, filtered by thread type and sorted by orderby, together
 * with the forum's thread categories and list adverts. getParams sends the page number, the filter
 * and the advert position. setData reads paging, appends adverts to the static
 * Bbs_theme_Acty.adList, and fills themeList and classList. Both lists keep growing over calls
 * until setCheck empties them, and page 1 of a reply clears only themeList. page is overwritten
 * with the value the server returns.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.newbbs.bean.Bbs_ad_Bean;
import com.brivotra.newbbs.bean.Bbs_classification_Bean;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_theme_Abst extends MyHttpAbst {
	private int fid;
	private int page;
	private int pagecount;
	private String orderby;
	private String bbs_password;
	private ArrayList<Bbs_theme_Bean> themeList;
	private ArrayList<Bbs_classification_Bean> classList;
	public int errcode;
	public boolean isNextPage = false;
	private int typeid;

	public Bbs_theme_Abst(int page, int fid, String orderby, int typeid,
			String bbs_password) {
		this.fid = fid;
		this.page = page;
		this.orderby = orderby;
		this.typeid = typeid;
		this.bbs_password = bbs_password;
		this.themeList = new ArrayList<Bbs_theme_Bean>();
		this.classList = new ArrayList<Bbs_classification_Bean>();
	}

	/**
	 * Resets both lists before a new load. When StringUtils.isList reports true a fresh list is
	 * put in place, and the clear leaves each list empty in every case.
	 */
	public void setCheck() {
		if (StringUtils.isList(themeList)) {
			themeList = new ArrayList<Bbs_theme_Bean>();
		}
		themeList.clear();

		if (StringUtils.isList(classList)) {
			classList = new ArrayList<Bbs_classification_Bean>();
		}
		classList.clear();
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "forumdisplay&we=1";
	}

	@Override
	public JSONObject getParams() {
		JSONObject job = new JSONObject();
		try {
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				job.put("auth", AppApplication.getUserItem().getAuth());
			}
			job.put("fid", fid);
			job.put("page", page);
			job.put("orderby", orderby);
			// The filter key is always typeid, so the typeid value is sent as a filter even when
			// it is 0.
			job.put("filter","typeid");
			job.put("typeid", typeid);
			job.put("pw", bbs_password);
			// positionid and adverttype ask for the advert block that setData reads into adList.
			job.put("positionid", ConstString.AD_POSITIOPN_ID_BBSLIST);
			job.put("adverttype", 1);
			// getStatisticalData returns the object used from here on. An exception anywhere above
			// returns the partly built job.
			job = Util.getStatisticalData(job);
			// only the keys are logged, auth and pw stay out of the log
			LogTools.printLog("param is:" + job.names());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		try {
			// A missing errmsg skips the errcode read, leaving errcode at its earlier value.
			this.errMsg = relust.getString("errmsg");
			this.errcode = relust.getInt("errcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Codes 0, -550, 400 and 300 go on to parsing when erroCode is 0. Any other code becomes
		// -1 with no next page.
		if (this.errcode == 0 || -550 == this.errcode || 400 == this.errcode
				|| 300 == this.errcode) {
			if (this.erroCode == 0) {
				try {
					pagecount = jsonObject.getInt("pagecount");
					page = jsonObject.getInt("page");
					// Example: page 1 of 4 sets isNextPage true, and page 4 of 4 sets it false.
					if (page >= pagecount) {
						isNextPage = false;
					} else {
						isNextPage = true;
					}
					// Only themeList is cleared on page 1; classList keeps the types added by
					// earlier calls.
					if (page == 1) {
						themeList.clear();
					}

					// /////////广告///////////////
					try {
						JSONArray object = jsonObject.getJSONObject("advert")
								.getJSONArray("result");
						for (int i = 0; i < object.length(); i++) {
							Bbs_ad_Bean avertBean = new Bbs_ad_Bean();
							avertBean.setImage(object.getJSONObject(i)
									.optString("image"));
							avertBean.setAd_id(object.getJSONObject(i)
									.optInt("ad_id"));
							// The opt readers give empty or zero defaults for absent keys; source
							// is always empty here.
							avertBean.setSource("");
							avertBean.setTypename(object.getJSONObject(i)
									.optString("typename"));
							avertBean.setTypedata(object
									.getJSONObject(i)
									.optJSONObject("typedata"));
							avertBean.setTitle(object.getJSONObject(i)
									.optString("title"));
							// adList is static and shared with the activity. Nothing here clears
							// it, so each reply adds its adverts to those already there.
							Bbs_theme_Acty.adList.add(avertBean);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					JSONArray subtheme = jsonObject.getJSONArray("threadlist");
					int i;
					// A blank bean leads each page's rows, so a page of 20 threads adds 21
					// entries.
					themeList.add(new Bbs_theme_Bean());
					for (i = 0; i < subtheme.length(); i++) {
						Bbs_theme_Bean th = new Bbs_theme_Bean();
						// Each getInt or getString throws on a missing key, which ends parsing
						// through the outer catch. Threads already added stay, and the thread
						// types below are skipped.
						th.setTid(subtheme.getJSONObject(i).getInt("tid"));
						th.setDisplayorder(subtheme.getJSONObject(i).getInt(
								"displayorder"));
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
						th.setViews(subtheme.getJSONObject(i).getString("views"));
						th.setHasimageattachment(subtheme.getJSONObject(i)
								.getInt("hasimageattachment"));
						th.setHaslock(subtheme.getJSONObject(i).getInt(
								"haslock"));
						// highlight is optional. When its color array has entries,
						// StringUtils.toHexEncoding turns it into the stored color; otherwise the
						// color stays unset.
						JSONObject color = subtheme.getJSONObject(i)
								.optJSONObject("highlight");
						if (color != null && !"".equals(color)) {
							JSONArray secolor = color.optJSONArray("color");
							if (secolor != null && secolor.length() > 0) {
								th.setColor(StringUtils.toHexEncoding(secolor));
							}
						}
						themeList.add(th);

					}
					// isNull is true both for an absent key and for JSON null, so forums without
					// thread types leave classList unchanged.
					if (!jsonObject.isNull("threadtypes")) {
						JSONObject jb = jsonObject.getJSONObject("threadtypes");
						if (jb != null) {
							// Each type becomes an id and name entry appended to classList; a
							// missing types array throws into the outer catch.
							JSONArray arr = jb.getJSONArray("types");
							for (i = 0; i < arr.length(); i++) {
								Bbs_classification_Bean fication = new Bbs_classification_Bean();
								fication.setId(arr.getJSONObject(i).getInt(
										"id"));
								fication.setName(arr.getJSONObject(i).getString(
										"name"));
								classList.add(fication);
							}
						}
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

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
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

	public ArrayList<Bbs_classification_Bean> getClassList() {
		return classList;
	}

	public void setClassList(ArrayList<Bbs_classification_Bean> classList) {
		this.classList = classList;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
}
