/*
 * Requests the app category listing and splits the reply into two lists of GameFenLeiBean: items
 * from the "game" array go to gameList and items from "use" go to yyongList. getParams sends only
 * what Util.getStatisticalData puts into an empty object. setData parses the reply only when the
 * inherited erroCode is still 0 and StringUtils.JSONOK_Code accepts it. Both lists are only ever
 * added to here, so a second setData on the same instance adds its items after the first reply's
 * items.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.games.entity.GameFenLeiBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFenlei_Abst extends MyHttpAbst{
	
	private List<GameFenLeiBean> gameList = new ArrayList<GameFenLeiBean>();
	private List<GameFenLeiBean> yyongList = new ArrayList<GameFenLeiBean>();
	
	@Override
	public String getUrl() {
		return "http://www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppCategoryList";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject=Util.getStatisticalData(jsonObject);		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		if (relust!=null) {
			
			// A missing "msg" key is only logged, and parsing goes on.
			try {
				this.errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A nonzero erroCode present before this call skips all parsing and leaves both lists
			// as they were.
			if (this.erroCode == 0) {
				boolean issucess=StringUtils.JSONOK_Code(relust);
				if (!issucess) {
					this.erroCode = 1;
				}else {
					this.erroCode = 0;
					try {
						// optJSONArray gives null for a missing key, so an absent "game" or "use"
						// array adds nothing. An element that fails to parse throws out of the
						// whole block, but items added before it stay.
						JSONArray result = jsonObject.optJSONArray("game");
						if(result!=null&&result.length()>0){			
							for (int i = 0; i < result.length(); i++) {
								GameFenLeiBean ibean = gson.fromJson(result.getJSONObject(i).toString(),GameFenLeiBean.class);
								gameList.add(ibean);
							}
						}
						JSONArray ggResult = jsonObject.optJSONArray("use");
						if(ggResult!=null&&ggResult.length()>0){	
							for (int i = 0; i < ggResult.length(); i++) {
								GameFenLeiBean ibean = gson.fromJson(ggResult.getJSONObject(i).toString(),GameFenLeiBean.class);
								yyongList.add(ibean);
							}
							
						}
									
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public List<GameFenLeiBean> getGameList() {
		return gameList;
	}

	public void setGameList(List<GameFenLeiBean> gameList) {
		this.gameList = gameList;
	}

	public List<GameFenLeiBean> getYyongList() {
		return yyongList;
	}

	public void setYyongList(List<GameFenLeiBean> yyongList) {
		this.yyongList = yyongList;
	}
}
