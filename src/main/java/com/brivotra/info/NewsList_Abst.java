/*
 * Loads one page of news items and appends them to arrayList. The caller sets pageNum and may
 * empty the list with setCheck; getParams then sends the page. setData computes allpage from total
 * and perpage and sets isNextPage. It turns each list entry's thumb array, title, id, summary and
 * dateline into a Focus_newslist_bean. arrayList grows across pages until setCheck resets it.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.focus.bean.Focus_newslist_bean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsList_Abst extends MyHttpAbst {
	private int categoryid;
	/**
	 * Total page count, rounded up from total divided by perpage in setData.
	 */
	public int allpage;
	public String responseString;
	public String title;
	public String tid;
	public ArrayList<Focus_newslist_bean> arrayList;
	// 当前页码
	public int pageNum;

	public NewsList_Abst() {
		arrayList = new ArrayList<Focus_newslist_bean>();
	}

	// 判断下一页
	public boolean isNextPage = false;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "news";
	}

	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("page", pageNum);
			params = Util.getStatisticalData(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * When StringUtils.isList(arrayList) is true, a new list replaces the field; otherwise the
	 * current list is cleared in place, and any code holding the same reference sees it empty.
	 */
	public void setCheck() {
		if (StringUtils.isList(arrayList)) {
			arrayList = new ArrayList<Focus_newslist_bean>();
		} else {
			arrayList.clear();
		}
	}

	@Override
	public void setData(JSONObject obj) {
		relust = obj;
		if (obj != null) {
			try {
				errMsg = obj.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The reply is parsed only while erroCode is still 0; a nonzero value left by an
			// earlier call skips the whole reply.
			if (erroCode == 0) {
				if (StringUtils.JSONOK(obj) == false) {
					erroCode = 1;
				} else {
					erroCode = 0;
					try {
						// This is ceiling division: total 45 with perpage 10 gives 4, and the
						// remainder of 5 bumps allpage to 5; a perpage of 0 throws
						// ArithmeticException, which the catch below handles.
						allpage = obj.getInt("total") / obj.getInt("perpage");
						if (obj.getInt("total") % obj.getInt("perpage") != 0) {
							allpage++;
						}
						// With allpage 5, pageNum 5 gives no next page, while pageNum 4 sets
						// isNextPage true.
						if (pageNum >= allpage) {
							isNextPage = false;
						} else {
							isNextPage = true;
						}
						JSONArray jsonArray = obj.getJSONArray("list");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Focus_newslist_bean newslist = new Focus_newslist_bean();
								// A missing thumb array or field throws and stops the loop. Items
								// added so far stay, and the catch sets isNextPage false.
								JSONArray photoName = jsonArray.getJSONObject(i).getJSONArray("thumb");
								ArrayList<String> Thumbs = new ArrayList<String>();
								for (int j=0;j<photoName.length();j++) {
									Thumbs.add(photoName.get(j).toString());
								}
								newslist.setPicList(Thumbs);
								newslist.setTitle(jsonArray.getJSONObject(i).getString("title"));
								newslist.setNid(jsonArray.getJSONObject(i).getInt("id"));
								newslist.setSummary(jsonArray.getJSONObject(i).getString("summary"));
								newslist.setDateline(jsonArray.getJSONObject(i).getString("dateline"));
								arrayList.add(newslist);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						isNextPage = false;
					}
				}
			}
		}

	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public ArrayList<Focus_newslist_bean> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<Focus_newslist_bean> arrayList) {
		this.arrayList = arrayList;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getAllpage() {
		return allpage;
	}

	public void setAllpage(int allpage) {
		this.allpage = allpage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
