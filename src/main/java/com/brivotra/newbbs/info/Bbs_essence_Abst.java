/*
 * Builds the request for a forum's digest (精华) thread list and parses the reply into page state
 * and a list of thread beans. The constructor takes the page, forum id and forum password, and
 * getParams sends them along with the login auth when there is one. setData reads errmsg and
 * errcode, then pagecount, page and threadlist. themeList is shared across pages: page 1 clears
 * it, later pages append to it, and each batch is led by one blank bean. setCheck empties the list
 * before a fresh load.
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

/**
 * @Description:精华帖列表
 */
public class Bbs_essence_Abst extends MyHttpAbst {
	/**
	 * Server result code read in setData; any value other than 0, -550, 400 or 300 is replaced by
	 * -1.
	 */
	public int errcode;

	public int pagecount;
	/**
	 * True only when the page returned is below pagecount; a rejected result code sets it to
	 * false.
	 */
	public boolean isNextPage = false;
	private int fid;
	private ArrayList<Bbs_theme_Bean> themeList;
	private int page;
	private String bbs_password;
	/**
	 * Held only for its getter and setter; getParams sends the fixed strings "digest" and "1"
	 * instead of filter and digest.
	 */
	private String filter;
	private int digest;

	public Bbs_essence_Abst(int page, int fid, String bbs_password) {
		super();
		this.fid = fid;
		this.page = page;
		this.bbs_password = bbs_password;
		themeList = new ArrayList<Bbs_theme_Bean>();
	}

	/**
	 * @Description: 用于请求下一页时刷新数据
	 */
	public void setCheck() {
		// The list ends empty whichever branch runs; the branch only decides whether a new list
		// object replaces the old one, so a reference a caller got earlier from getThemeList may
		// or may not be emptied as well.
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
		JSONObject obj = new JSONObject();
		try {
			// Both null checks guard the chained calls, so a guest request simply leaves auth out.
			if(AppApplication.getUserItem()!=null && AppApplication.getUserItem().getAuth()!=null) {
				obj.put("auth", AppApplication.getUserItem().getAuth());
			} //值，如果已登录，提交auth
			obj.put("fid", fid);             //列表ID
			obj.put("page", page);           //页码
			obj.put("filter", "digest");    // 帖子过滤
			obj.put("digest", "1");     //1精华
			obj.put("pw", bbs_password);  //版块密码
			// The returned object replaces obj, so the request sends whatever getStatisticalData
			// returns; if a put or this call throws, the partly filled object is still returned.
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		try {
			// errmsg is read first, so if it is missing the exception skips the errcode read and
			// errcode keeps its previous value, which is 0 on a new instance.
			this.errMsg = jsonObject.getString("errmsg");
			this.errcode=jsonObject.getInt("errcode");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(this.errcode==0||-550==this.errcode||400==this.errcode|| 300==this.errcode) {
			// erroCode is the inherited status field, not errcode; this method never sets it, so
			// parsing depends on the value it already holds.
			if(this.erroCode==0){
				try{
					pagecount = jsonObject.getInt("pagecount");
					page = jsonObject.getInt("page");
					// For example, page 2 with pagecount 3 leaves a next page, while page 3 of 3
					// does not.
					if (page >= pagecount) {
						isNextPage = false;
					} else {
						isNextPage = true;
					}
					if (page == 1)
						themeList.clear();
					// One blank bean goes in before each page's threads, so after pages 1 and 2
					// the list holds blank, page-1 threads, blank, page-2 threads.
					themeList.add(new Bbs_theme_Bean());
					JSONArray subtheme = jsonObject.getJSONArray("threadlist");
					for (int i = 0; i < subtheme.length(); i++) {
						Bbs_theme_Bean th = new Bbs_theme_Bean();
						th.setTid(subtheme.getJSONObject(i).getInt("tid"));
						th.setDisplayorder(subtheme.getJSONObject(i).getInt("displayorder"));
						th.setShowcommendicon(subtheme.getJSONObject(i).getInt("showcommendicon"));
						th.setSubject(subtheme.getJSONObject(i).getString("subject"));
						th.setDateline(subtheme.getJSONObject(i).getString("dateline"));
						th.setTypehtml(subtheme.getJSONObject(i).getString("typehtml"));
						th.setReplies(subtheme.getJSONObject(i).getString("replies"));
						th.setFid(subtheme.getJSONObject(i).getInt("fid"));
						th.setAuthor(subtheme.getJSONObject(i).getString("author"));
						th.setAvatar(subtheme.getJSONObject(i).getString("avatar"));
						th.setViews(subtheme.getJSONObject(i).getString("views"));
						th.setHasimageattachment(subtheme.getJSONObject(i).getInt("hasimageattachment"));
						th.setHaslock(subtheme.getJSONObject(i).getInt("haslock"));
						// optJSONObject yields null when highlight is absent or not an object, so
						// such threads get no color.
						JSONObject color = subtheme.getJSONObject(i).optJSONObject("highlight");
						if (color != null && !"".equals(color)) {
							JSONArray secolor = color.optJSONArray("color");
							if (secolor != null && secolor.length() > 0) {
								// The color array is turned into a string by
								// StringUtils.toHexEncoding and is stored only when the array has
								// at least one entry.
								String colorStr = StringUtils.toHexEncoding(secolor);
								th.setColor(colorStr);
							}
						}
						themeList.add(th);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			this.isNextPage=false;
			this.errcode=-1;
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

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}
	
	

}
