/*
 * Fetches one page of a topic's app list by sending type "special", tid and page, and parses
 * result.list into dataList of GameCommonBean. There is no page_count: isNextPage is set only when
 * dataList holds exactly 20 items and StringUtils.isList reports false for it. Item urls get the
 * same placeholder replacement as in the other app lists.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArrivals_Abst extends MyHttpAbst{
	/**
	 * Inside this class, gson refers to this private field.
	 */
	private Gson gson = new Gson();
	public int tid;
	public int pageNum = 0;
	public boolean isNextPage = false;
	public ArrayList<GameCommonBean> dataList = new ArrayList<GameCommonBean>();
	/**
	 * Fixed at "special" with no setter, so it is sent on every request.
	 */
	private String type = "special";
	
	@Override
	public String getUrl() {
		return "http://www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppTopicInfo";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
			jsonObject.put("tid", tid);
			jsonObject.put("page", pageNum);
			jsonObject=Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void setCheck() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<GameCommonBean>();
		}
		dataList.clear();
	}

	@Override
	public void setData(JSONObject jsonObject) {
		// Reset first, so that every early return below leaves isNextPage false.
		this.isNextPage = false;
		this.relust = jsonObject;
		if (relust != null) {

			try {
				this.errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing goes on only when the inherited erroCode is 0.
			if (this.erroCode == 0) {

			} else {
				this.isNextPage = false;
				return;
			}
			boolean issucess = StringUtils.JSONOK_Code(relust);
			if (!issucess) {
				this.erroCode = 1;
				return;
			} else {
				this.erroCode = 0;
				if (StringUtils.isList(dataList)) {
					dataList = new ArrayList<GameCommonBean>();
				}
				try {
					// getJSONObject throws when "result" is missing or is not an object, which
					// goes to the catch. The items are found under result.list.
					JSONObject arr =  jsonObject.getJSONObject("result");
					JSONArray result = arr.optJSONArray("list");
					if (result != null && result.length() > 0) {
						for (int i = 0; i < result.length(); i++) {
							GameCommonBean guessGameItem = gson.fromJson(
									result.getJSONObject(i).toString(),
									GameCommonBean.class);
							// Placeholder tokens in the url are replaced with the results of
							// Util.getIMEI() and Util.getMacAddress().
							guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
							guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzmac", Util.getMacAddress()));
							dataList.add(guessGameItem);
						}
						// For example, 20 items give true and 19 give false.
						if (!StringUtils.isList(dataList)&&dataList.size() == 20 ) //是否有下一页
						{
							isNextPage = true;
						}
					}

				} catch (Exception e) {
					this.isNextPage = false;
					e.printStackTrace();
				} finally {

					// This runs after the catch as well, applying the same 20-item test to
					// whatever dataList holds.
					if (!StringUtils.isList(dataList)&&dataList.size() == 20) {// 超过一页的情况，才会下载显示
						isNextPage = true;
					}
				}

			}
		}

	}

}
