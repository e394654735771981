package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTi_Detial_Abst extends MyHttpAbst {
	public String            tid;
	public int               pageNum = 0;
	private String           name;
	private String           image;
	private String           description;
	private int              page_count;
	public ArrayList<GameCommonBean> dataList =new ArrayList<GameCommonBean>();
	private String type="normal";
	@Override
	public String getUrl() {
		return "http://www.gamesite.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppTopicInfo";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject=new JSONObject();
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
		relust=jsonObject;
		if (relust != null) {
			try {
				errMsg=jsonObject.getString("msg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK_Code(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					if (StringUtils.isList(dataList)) {
						dataList = new ArrayList<GameCommonBean>();
					}
					try {
						JSONObject jb = jsonObject.getJSONObject("result");
						JSONObject jsonObject3 = jb.getJSONObject("info");
						name = jsonObject3.getString("name");
						image = jsonObject3.getString("image");
						description = jsonObject3.getString("description");
						JSONArray result = jb.optJSONArray("list");
						if (result != null && result.length() > 0) {
							for (int i = 0; i < result.length(); i++) {
								GameCommonBean guessGameItem = gson.fromJson(result.getJSONObject(i).toString(),
										GameCommonBean.class);
								guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
								guessGameItem.setUrl(guessGameItem.getUrl().replace("mocuzmac", Util.getMacAddress()));
								dataList.add(guessGameItem);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} 
	
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	
}
