/*
 * Builds the request for one page of forum threads and parses the reply into thread lists.
 * getParams sends the page, a fixed forum id, optional login auth and a filter chosen from typeid.
 * setData parses the JSON into category headers, thread beans and, per thread, a reply count, an
 * image list and a reply list. The per-thread lists are created only in the constructor, so each
 * setData call appends to whatever is already in them.
 */
package com.brivotra.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFXlistInfo extends MyHttpAbst {

	/**
	 * page and typeid go into the request, while pagecount and totalcount are filled from the
	 * response.
	 */
	private int page, typeid, pagecount, totalcount;

	private List<HeaderBean> ps;
	private List<WfxlistBean> beans;
	private List<WfxImgsBean> imgs;
	private List<ReplayBean> res;
	private List<String> replies;// 每条的回复数
	/**
	 * Each thread adds exactly one entry here and in repsList, an empty list when its parsing
	 * fails, so index i matches thread i of beans.
	 */
	private List<List<WfxImgsBean>> imgsList;
	private List<List<ReplayBean>> repsList;

	public WFXlistInfo(int page, int typeid) {
		this.page = page;
		this.typeid = typeid;
		replies = new ArrayList<String>();
		imgsList = new ArrayList<List<WfxImgsBean>>();
		repsList = new ArrayList<List<ReplayBean>>();
	}

	@Override
	public String getUrl() {
		return "https://forum.example/bbs/index.php?mod=forum_thread";
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			// When no user is logged in, the auth value is null, and org.json's put with null
			// removes the key rather than storing it.
			if (AppApplication.userItem != null) {
				map.put("auth", AppApplication.userItem.getAuth());
				Log.i("ccc", "Auth() present");
			} else {
				map.put("auth", null);
			}
			map.put("fid", ConstString.biufid);
			map.put("page", page);
			// A positive typeid filters by that category, -99 filters by author ordered by
			// dateline, -100 filters by heat; for example 0 or -5 adds none of these keys.
			if (typeid > 0) {
				map.put("typeid", typeid);
			} else if (typeid == -99) {// 我的
				map.put("filter", "author");
				map.put("orderby", "dateline");
			} else if (typeid == -100) {// 最热
				map.put("filter", "heat");
				map.put("orderby", "heats");

			}
			map = Util.getStatisticalData(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	@Override
	public void setData(JSONObject js) {
		this.relust = js;

		if (this.relust != null) {
			try {
				// errmsg is read before the status check so it is set on failure too; if the key
				// is missing, the exception is only printed.
				errMsg = this.relust.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// On a non-OK reply, erroCode is 1 and nothing is parsed, so ps and beans stay null.
			if (!StringUtils.JSONOK(js)) {
				erroCode = 1;
				return;
			}
			erroCode = 0;
			try {

				// Both counts arrive as strings; a non-numeric value throws, and the outer catch
				// then skips all the list parsing below.
				totalcount = Integer.parseInt(js.getString("total"));
				pagecount = Integer.parseInt(js.getString("pagecount"));
				ps = gson.fromJson(js.getString("threadclass"),
						new TypeToken<List<HeaderBean>>() {
						}.getType());
				beans = gson.fromJson(js.getString("threadlist"),
						new TypeToken<List<WfxlistBean>>() {
						}.getType());

				// threadlist is parsed twice: once whole into beans, and once item by item for the
				// nested arrays.
				JSONArray object = null;
				object = js.getJSONArray("threadlist");

				for (int i = 0; i < object.length(); i++) {
					JSONObject jsonObject = (JSONObject) object.getJSONObject(i);
					try {
						// If this thread has no replies field, no count is added and the catch
						// below adds an empty image list, so replies can end up shorter than
						// imgsList.
						replies.add(jsonObject.getString("replies"));
						Log.i("ccc", "replies==" + jsonObject.getString("replies"));
						// imgs, and likewise res, is overwritten on each pass, so after the loop
						// it holds only the last thread's list.
						imgs = gson.fromJson(jsonObject.getString("sortlist"),
								new TypeToken<List<WfxImgsBean>>() {
								}.getType());
						imgsList.add(imgs);
					} catch (Exception e) {
						imgsList.add(new ArrayList<WfxImgsBean>());
						e.printStackTrace();
					}
					try {
						res = gson.fromJson(jsonObject.getString("replylist"),
								new TypeToken<List<ReplayBean>>() {
								}.getType());
						repsList.add(res);
					} catch (Exception e) {
						repsList.add(new ArrayList<ReplayBean>());
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}




	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public List<HeaderBean> getPs() {
		return ps;
	}

	public void setPs(List<HeaderBean> ps) {
		this.ps = ps;
	}

	public List<WfxlistBean> getBeans() {
		return beans;
	}

	public void setBeans(List<WfxlistBean> beans) {
		this.beans = beans;
	}

	public List<WfxImgsBean> getImgs() {
		return imgs;
	}

	public void setImgs(List<WfxImgsBean> imgs) {
		this.imgs = imgs;
	}

	public List<ReplayBean> getRes() {
		return res;
	}

	public void setRes(List<ReplayBean> res) {
		this.res = res;
	}

	/**
	 * Returns the same list object that setData appends to, not a copy.
	 */
	public List<List<WfxImgsBean>> getImgsList() {
		return imgsList;
	}

	public void setImgsList(List<List<WfxImgsBean>> imgsList) {
		this.imgsList = imgsList;
	}

	public List<List<ReplayBean>> getRepsList() {
		return repsList;
	}

	public void setRepsList(List<List<ReplayBean>> repsList) {
		this.repsList = repsList;
	}

	public List<String> getReplies() {
		return replies;
	}

	public void setReplies(List<String> replies) {
		this.replies = replies;
	}
}
