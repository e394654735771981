/*
 * Fetches one page of comments for the app named by pid and parses them into dataList of
 * Game_PinLun_Bean. setData also reads the total comment count into counts. Once parsing finishes
 * or fails, it broadcasts that count through the application context with action
 * "broad_update_pinlun_nums" and extra "nums". Paging uses the same pageNum versus page_count test
 * as the other list requests.
 */
package com.brivotra.games.info;

import android.content.Intent;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.games.entity.Game_PinLun_Bean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_PinLun_Abst extends MyHttpAbst {

	public int pageNum = 0;
	public boolean isNextPage = false;
	public ArrayList<Game_PinLun_Bean> dataList = new ArrayList<Game_PinLun_Bean>();
	public String pid="";
	private int page_count;
	/**
	 * Total comment count as text, taken from "counts" with "0" passed as the default. It stays
	 * null until a parse reaches that step.
	 */
	private String counts;
	@Override
	public String getUrl() {
		return "http://www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppCommentList";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pid", pid);
			jsonObject.put("page", pageNum);
			jsonObject=Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public void setCheck() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<Game_PinLun_Bean>();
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
			// Parsing and the broadcast go ahead only when the inherited erroCode is 0 and
			// StringUtils.JSONOK_Code accepts the reply.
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
					dataList = new ArrayList<Game_PinLun_Bean>();
				}
				try {
					// The default is 0, so a missing "page_count" means pageNum < page_count fails
					// for any pageNum of 0 or more.
					page_count = StringUtils.IntGetValue("page_count", jsonObject, 0);
					counts = StringUtils.StringGetValue("counts", jsonObject, "0");
					JSONArray result = jsonObject.optJSONArray("result");
					if (result != null && result.length() > 0) {
						for (int i = 0; i < result.length(); i++) {
							Game_PinLun_Bean guessGameItem = gson.fromJson(
									result.getJSONObject(i).toString(),
									Game_PinLun_Bean.class);
							dataList.add(guessGameItem);
						}
						if (pageNum < page_count) // 是否有下一页
						{
							isNextPage = true;
						}
					}

				} catch (Exception e) {
					this.isNextPage = false;
					e.printStackTrace();
				} finally {
					// The broadcast also fires after an exception in the parse, and it carries
					// whatever counts holds at that point.
					Intent intent = new Intent();
					intent.setAction("broad_update_pinlun_nums");
					intent.putExtra("nums", counts);
					AppApplication.getMyContext().sendBroadcast(intent);
					// For example, pageNum 1 with page_count 3 gives true.
					if (pageNum < page_count) // 是否有下一页
					{
						isNextPage = true;
					}
				}

			}
		}

	}
	public String getCounts() {
		return counts;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}

}
