/*
 * Fetches one page of the topic list and parses "result" into dataList of ZhuangTiBean, setting
 * isNextPage when pageNum is below the reply's page_count. setCheck empties dataList, and setData
 * adds the parsed topics to it. getParams sends only the page plus the fields from
 * Util.getStatisticalData.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.games.entity.ZhuangTiBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTi_Abst extends MyHttpAbst {

	public int pageNum = 0; // 页数 
	public boolean isNextPage = false; // 是否下一页   
	public ArrayList<ZhuangTiBean> dataList = new ArrayList<ZhuangTiBean>();
	/**
	 * Total page count from the last parsed reply; it stays 0 until one is read.
	 */
	private int page_count;

	@Override
	public String getUrl() {
		return "http://www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppTopicList";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", pageNum);
			jsonObject=Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * dataList is empty afterwards either way: it is replaced when StringUtils.isList reports
	 * true, and then cleared.
	 */
	public void setCheck() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<ZhuangTiBean>();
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
					dataList = new ArrayList<ZhuangTiBean>();
				}
				try {
					// getInt throws when "page_count" is missing, which skips the result array.
					page_count = jsonObject.getInt("page_count");
					
					JSONArray result = jsonObject.optJSONArray("result");
					if (result != null && result.length() > 0) {
						for (int i = 0; i < result.length(); i++) {
							ZhuangTiBean guessGameItem = gson.fromJson(result
									.getJSONObject(i).toString(),
									ZhuangTiBean.class);
							dataList.add(guessGameItem);
						}
						// For example, pageNum 3 with page_count 4 gives true, and pageNum 4 gives
						// false.
						if (pageNum < page_count) // 是否有下一页 
						{
							isNextPage = true;
						}
					}

				} catch (Exception e) {
					this.isNextPage = false;
					e.printStackTrace();
				} finally {
					// This runs after the catch as well, so whenever page_count was read, the page
					// test decides isNextPage.
					if (pageNum < page_count) // 是否有下一页  
					{
						isNextPage = true;
					}
				}

			}
		}

	}

}
