/*
 * Loads the detail data for one app, identified by pid: its screenshots, its descriptive fields
 * and a "hotlist" of related apps. pid must be set before getParams is called. setData fills
 * gameBean one field at a time from the "result" object, stores the screenshots in imageList and
 * hands that list to gameBean, and puts the related apps in listBean. Unlike the list requests
 * here, it keeps no paging state.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.games.entity.GameDetialBean;
import com.brivotra.games.entity.Game_Detial_Img_Bean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Detial_Abst extends MyHttpAbst{
	public String pid;
	
	private ArrayList<Game_Detial_Img_Bean> imageList=new ArrayList<Game_Detial_Img_Bean>();
	private List<GameCommonBean> listBean = new ArrayList<GameCommonBean>();
	public GameDetialBean gameBean=new GameDetialBean();
	@Override
	public String getUrl() {
		return "http://www.appserver.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppInfo";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pid", pid);
			jsonObject=Util.getStatisticalData(jsonObject);		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	/**
	 * imageList is empty afterwards either way: it is replaced when StringUtils.isList reports
	 * true, and cleared otherwise.
	 */
	public void setCheck() {
		if(StringUtils.isList(imageList))
			imageList=new ArrayList<Game_Detial_Img_Bean>();
		else {
			imageList.clear();
		}
	}
	
	@Override
	public void setData(JSONObject jsonObject) {
			this.relust = jsonObject;
			if (relust!=null) {
				try {
					this.errMsg = jsonObject.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Parsing goes on only when the inherited erroCode is 0.
				if (this.erroCode == 0) {
					boolean issucess=StringUtils.JSONOK_Code(relust);
					if (!issucess) {
						this.erroCode = 1;
					}else {
						this.erroCode = 0;
						try {							
							// get throws when "result" is missing, and the cast throws when it is
							// not an object. Either case lands in the catch with gameBean
							// unchanged.
							JSONObject jsonObject2 = (JSONObject) jsonObject.get("result");
							// "url" is required here: getString throws when it is missing and
							// stops the parse before any gameBean field is set. Its placeholder
							// tokens are then replaced.
							String imgurl = jsonObject2.getString("url");
							imgurl = imgurl.replace("mocuzuniqueid", Util.getIMEI());
							imgurl = imgurl.replace("mocuzmac", Util.getMacAddress());
							// getJSONArray throws on a missing "screenshots" key, which ends the
							// parse before gameBean is filled.
							JSONArray jsonArray = jsonObject2.getJSONArray("screenshots");
							// The list is cleared first, so a repeated call replaces the
							// screenshots instead of adding to them.
							imageList.clear();
							if(jsonArray!=null&&jsonArray.length()>0){			
								for (int i = 0; i < jsonArray.length(); i++) {
									Game_Detial_Img_Bean ibean = gson.fromJson(jsonArray.getJSONObject(i).toString(),Game_Detial_Img_Bean.class);
									imageList.add(ibean);
								}									
							}							
							gameBean.setPid(StringUtils.StringGetValue("pid", jsonObject2,""));
							gameBean.setName(StringUtils.StringGetValue("name", jsonObject2,""));
							gameBean.setIcon(StringUtils.StringGetValue("icon", jsonObject2,""));
							gameBean.setSize(StringUtils.StringGetValue("size", jsonObject2,""));
							// Uses the url with its tokens replaced, not the raw value from the
							// reply.
							gameBean.setUrl(imgurl);
							gameBean.setShare_url(StringUtils.StringGetValue("share_url", jsonObject2,""));
							gameBean.setPrice(StringUtils.StringGetValue("price", jsonObject2,""));
							gameBean.setPrice_format(StringUtils.StringGetValue("price_format", jsonObject2,""));
							gameBean.setSupport(StringUtils.StringGetValue("support", jsonObject2,""));
							gameBean.setDescription(StringUtils.StringGetValue("description", jsonObject2,""));
							gameBean.setScreenshots(imageList);
							gameBean.setIs_network(StringUtils.StringGetValue("is_network", jsonObject2,""));
							gameBean.setAdflag(StringUtils.StringGetValue("adflag", jsonObject2,""));
							gameBean.setIsChineseSupport(StringUtils.StringGetValue("isChineseSupport", jsonObject2,""));
							gameBean.setCommentnum(StringUtils.StringGetValue("commentnum", jsonObject2,""));
							// The JSON key "package_name" maps to setPackageName.
							gameBean.setPackageName(StringUtils.StringGetValue("package_name", jsonObject2,""));
							gameBean.setDownload_count(StringUtils.StringGetValue("download_count", jsonObject2, ""));
							// optJSONArray gives null for a missing "hotlist". The loop tests for
							// that on each pass, so listBean just stays empty.
							JSONArray hotArray = jsonObject2.optJSONArray("hotlist");
							// Cleared first, so listBean holds only the related apps from this
							// reply.
							listBean.clear();
							for (int i = 0; hotArray != null && i < hotArray.length(); i++) {
								listBean.add(gson.fromJson(hotArray.getJSONObject(i).toString(), GameCommonBean.class));
							}
							
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		
	}
	public ArrayList<Game_Detial_Img_Bean> getImageList() {
		return imageList;
	}
	public void setImageList(ArrayList<Game_Detial_Img_Bean> imageList) {
		this.imageList = imageList;
	}
	public List<GameCommonBean> getListBean() {
		return listBean;
	}
	public void setListBean(List<GameCommonBean> listBean) {
		this.listBean = listBean;
	}

	
}
