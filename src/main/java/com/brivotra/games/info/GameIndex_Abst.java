/*
 * Fetches one page of the index feed. It reads a list of GameCommonBean items from "result" and a
 * carousel of AvertBean slides from "slide". The constructor fixes the page number that getParams
 * sends. setData fills dataList and gglist and sets isNextPage by comparing pageNum with the
 * server's page_count. setCheck empties both lists; setData adds to gglist without clearing it
 * first.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.pridania.bbs.bean.AvertBean;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameIndex_Abst extends MyHttpAbst{


	public int pageNum = 0;
	public boolean isNextPage = false;
	public List<AvertBean> gglist = new ArrayList<AvertBean>();
	public ArrayList<GameCommonBean> dataList = new ArrayList<GameCommonBean>();
	/**
	 * Total page count from the last parsed reply; it stays 0 until one is read.
	 */
	private int page_count;
	private AvertBean firstBean;
	private AvertBean lastBean;
	
	public GameIndex_Abst(int pageNum) {
		this.pageNum = pageNum;
	}
	
	@Override
	public String getUrl() {
		return "http://www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/GetIndexList";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("page", pageNum);
			jsonObject=Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Both lists end up empty either way: when StringUtils.isList reports true the list is
	 * replaced with a new one, and clear then runs on whichever instance is held.
	 */
	public void setCheck() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<GameCommonBean>();

		}
		dataList.clear();
		if (StringUtils.isList(gglist)) {
			gglist = new ArrayList<AvertBean>();
		}
		gglist.clear();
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
					// getInt throws when "page_count" is missing, which skips both arrays. The
					// finally block still runs with the previous page_count.
					page_count = jsonObject.getInt("page_count");
				
					
					JSONArray result = jsonObject.optJSONArray("result");
					if(result!=null&&result.length()>0){			
						for (int i = 0; i < result.length(); i++) {
							GameCommonBean guessGameItem = gson.fromJson(result.getJSONObject(i).toString(),GameCommonBean.class);
							// Placeholder tokens in each item's url are replaced with the results
							// of Util.getIMEI() and Util.getMacAddress() before the item is
							// stored.
							guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
							guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzmac", Util.getMacAddress()));
							dataList.add(guessGameItem);
						}
						// For example, pageNum 2 with page_count 5 gives true, and pageNum 5 gives
						// false.
						if (pageNum < page_count) //是否有下一页  
						{
							isNextPage = true;
						}
					}
					JSONArray ggResult = jsonObject.optJSONArray("slide");
					if(ggResult!=null&&ggResult.length()>0){	
						for (int i = 0; i < ggResult.length(); i++) {
							AvertBean avertBean = new AvertBean();
							avertBean.setImage(ggResult.getJSONObject(i).optString("image"));
							avertBean.setAd_id(ggResult.getJSONObject(i).optInt("ad_id"));
							avertBean.setAd_name(ggResult.getJSONObject(i).optString("ad_name"));
							avertBean.setSource("");
							avertBean.setTypename(ggResult.getJSONObject(i).optString("typename"));
							avertBean.setTypedata(ggResult.getJSONObject(i).optJSONObject("typedata"));
							avertBean.setTitle(ggResult.getJSONObject(i).optString("title"));
							gglist.add(avertBean);
							
							// With a single slide, firstBean and lastBean are the same bean.
							if (i == 0) firstBean = avertBean;
							if (i == ggResult.length() - 1) lastBean = avertBean;
						}
						
						//在头尾加上首尾图片的数据，用于循环滚动
						gglist.add(0, lastBean);
						// For example, slides A,B,C become C,A,B,C,A: last is put at index 0 and
						// first is appended at the end.
						gglist.add(gglist.size(), firstBean);
					}
					
				} catch (Exception e) {
					this.isNextPage = false;
					e.printStackTrace();
				}finally{	
					// This runs after the catch as well, so whenever page_count was read, the page
					// test alone decides isNextPage.
					if (pageNum < page_count) //是否有下一页  
					{
						isNextPage = true;
					}
				}

			}
		}
	
	}

	

}
