/*
 * Fetches one user's profile by user_uid and maps the response's list object onto a
 * NearPersonListBean. setUser_uid must be called before the request is built, since getParams
 * reads it; setData then updates the error fields and myBean.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 用戶詳細資料
 */
public class NearPerson_Abst extends MyHttpAbst {

	private String user_uid;
	/**
	 * Starts as an empty bean so getMyBean returns an object before any response arrives or when
	 * parsing fails.
	 */
	private NearPersonListBean myBean = new NearPersonListBean();
	@Override
	public String getUrl() {
		return "http://forum.example/mocuz/index.php?mod=lbs_gotye";
	}

	@Override
	public JSONObject getParams() {
		JSONObject tempJson = new JSONObject();
		try {
			tempJson.put("type", "profile");
			tempJson.put("uid", AppApplication.getUserItem().getUid() + "");
			tempJson.put("user_uid", user_uid);
			tempJson = Util.getStatisticalData(tempJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempJson;
	}

	@Override
	public void setData(JSONObject data) {
		relust = data;
		if (data != null) {
			try {
				errMsg = data.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only a code that is still 0 from before this call is refined here:
			// StringUtils.JSONOK decides success, otherwise the code becomes 1 and myBean is left
			// untouched.
			if (erroCode == 0) {
				if (StringUtils.JSONOK(data)) {
					erroCode = 0;
					try {
						JSONObject obj = data.getJSONObject("list");
						myBean = gson.fromJson(obj.toString(), NearPersonListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					erroCode = 1;
				}
			}
		}
	}
	
	public String getUser_uid() {
		return user_uid;
	}

	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}

	public NearPersonListBean getMyBean() {
		return myBean;
	}

	public void setMyBean(NearPersonListBean myBean) {
		this.myBean = myBean;
	}
}
