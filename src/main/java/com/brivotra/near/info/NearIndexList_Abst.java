/*
 * Requests one page of nearby people from the lbs_gotye endpoint ("type" = "getDistance") with the
 * user's uid, page number and gender filter. setData parses each "list" entry into a
 * NearPersonListBean and appends it to dataList. It then sets isNextPage when the list holds a
 * full page. Callers reuse one instance across pages, calling setCheck to empty the list.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近人
 * 
 */
public class NearIndexList_Abst extends MyHttpAbst {

	/**
	 * pageNum and gender are only read when getParams builds the request, so they must be set
	 * before that call.
	 */
	public int pageNum = 0;
	public boolean isNextPage = false;
	public ArrayList<NearPersonListBean> dataList = new ArrayList<NearPersonListBean>();
	@Override
	public String getUrl() {
		
		return "http://api.example/index.php?mod=lbs_gotye";
	}

	public NearIndexList_Abst(int pageNum) {
		super();
		this.pageNum = pageNum;
	}
	
	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "getDistance");
			jsonObject.put("uid", AppApplication.getUserItem().getUid() + "");
			jsonObject.put("page", pageNum + "");
			jsonObject.put("gender", gender);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * If StringUtils.isList reports true, dataList is first replaced with a new list; either way
	 * it ends up empty. setData never empties the list itself, so calling this before reloading is
	 * what stops old rows from repeating.
	 */
	public void setCheck() {
		if (StringUtils.isList(dataList))
			dataList = new ArrayList<NearPersonListBean>();
		dataList.clear();
	}

	@Override
	public void setData(JSONObject jsonObject1) {
		// isNextPage starts false on every response and only the finally block below can set it to
		// true.
		isNextPage = false;
		relust = jsonObject1;
		if (jsonObject1 != null) {
			try {
				errMsg = jsonObject1.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This checks erroCode as it stands before this response is examined. A nonzero value
			// means the list is not parsed at all.
			if (erroCode != 0) {
				isNextPage = false;
				return;
			}
			if (!StringUtils.JSONOK(jsonObject1)) {
				erroCode = 1;
			} else {
				erroCode = 0;
				if (StringUtils.isList(dataList))
					dataList = new ArrayList<NearPersonListBean>();
				try {
					JSONArray result = jsonObject1.optJSONArray("list");
					// An empty or missing list returns here, but the finally block still runs.
					if (result == null || result.length() <= 0) {
						return;
					}
					for (int i = 0; i < result.length(); i++) {
						NearPersonListBean guessGameItem = gson.fromJson(result
								.getJSONObject(i).toString(),
								NearPersonListBean.class);
						dataList.add(guessGameItem);
					}
				} catch (Exception e) {
					isNextPage = false;
					e.printStackTrace();
				} finally {
					// 满一页(20条)时认为还有下一页
					if (!StringUtils.isList(dataList)
							&& dataList.size() == 20) {
						isNextPage = true;
					}
				}
			}
		}
	}

	/**
	 * "3" is the default gender value; setGender changes what the next request sends.
	 */
	private String gender = "3";

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
