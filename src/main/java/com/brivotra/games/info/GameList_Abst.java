/*
 * Fetches one page of the app list, either by category or by keyword search, as chosen by typeNum,
 * and parses it into dataList of GameCommonBean. getParams reads catid, type and keyword at the
 * time it is called, so these must be set before the request is built. setData sets isNextPage
 * when pageNum is below the reply's page_count.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameList_Abst extends MyHttpAbst{

	public int typeNum = 0;//1,分类;2 关键字搜索
	public String catid = "";//typeNum=1,分类id
	public int pageNum = 0;
	public boolean isNextPage = false;
	public String keyword = "";//typeNum=2,关键字搜索
	public ArrayList<GameCommonBean> dataList = new ArrayList<GameCommonBean>();
	private int page_count;
	/**
	 * Sent together with catid only when typeNum is 1.
	 */
	public int type = 1;
	
	public GameList_Abst(int typeNum,int pageNum) {
		this.typeNum = typeNum;
		this.pageNum = pageNum;
	}
	
	@Override
	public String getUrl() {
		return "http://www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppList";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject=new JSONObject();
		try {
			// For example, typeNum 2, keyword "x" and page 3 give {"keyword":"x","page":3} before
			// getStatisticalData adds its fields. Any typeNum other than 1 or 2 sends only the
			// page.
			if (typeNum == 1) {
				jsonObject.put("catid", catid);
				jsonObject.put("type",type);
			}else if (typeNum == 2) {
				jsonObject.put("keyword", keyword);
			}
			jsonObject.put("page",pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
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
			dataList = new ArrayList<GameCommonBean>();

		}
		dataList.clear();
	}
	
	@Override
	public void setData(JSONObject jsonObject) {
		// Reset first, so that every early return below leaves isNextPage false.
		this.isNextPage = false;
		this.relust = jsonObject;
		if (relust!=null) {
			
			try {
				this.errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing goes on only when the inherited erroCode is 0.
			if (this.erroCode == 0) {
				
			}else {
				this.isNextPage = false;
				return;
			}
			boolean issucess=StringUtils.JSONOK_Code(relust);
			if (!issucess) {
				this.erroCode = 1;
				return;
			}else {
				this.erroCode = 0;
				if (StringUtils.isList(dataList)) {
					dataList = new ArrayList<GameCommonBean>();

				}
				try {
					// getInt throws when "page_count" is missing, which skips the result array.
					page_count = jsonObject.getInt("page_count");
				
						
					JSONArray result = jsonObject.optJSONArray("result");
					if(result!=null&&result.length()>0){			
						for (int i = 0; i < result.length(); i++) {
							GameCommonBean guessGameItem = gson.fromJson(result.getJSONObject(i).toString(),GameCommonBean.class);
							// Placeholder tokens in the url are replaced with the results of
							// Util.getIMEI() and Util.getMacAddress().
							guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
							guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzmac", Util.getMacAddress()));
							dataList.add(guessGameItem);
						}
						// For example, pageNum 1 with page_count 1 gives no next page.
						if (pageNum < page_count) //是否有下一页  
						{
							isNextPage = true;
						}
					}
		
				} catch (Exception e) {
					this.isNextPage = false;
					e.printStackTrace();
				}finally{	
					// This runs after the catch as well, so whenever page_count was read, the page
					// test decides isNextPage.
					if (pageNum < page_count) //是否有下一页  
					{
						isNextPage = true;
					}
				}

			}
		}
	
	}

	

}
