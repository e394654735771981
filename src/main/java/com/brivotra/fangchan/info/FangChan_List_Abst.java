/*
 * Fetches one page of property listings from a housing API action chosen by the caller. getParams
 * sends the page plus one parameter per selected filter; on errcode 0, setData fills the listing
 * and filter-group lists that the getters expose. The lists accumulate, so reusing an instance
 * appends a second reply after the first.
 */
package com.brivotra.fangchan.info;

import com.brivotra.fangchan.entity.FcDialogBean;
import com.brivotra.fangchan.entity.FcItem;
import com.brivotra.fangchan.entity.FcListBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房产列表（新房/租房/二手房）：page 页码，toUrl 接口（如 m=house&a=GetNewList），selectItem 筛选条件（name 分组 id，id 选中的值）
 * 返回 {"errcode":0,"errmsg":"","list":[房源],"filter":[筛选分组]}
 */
public class FangChan_List_Abst extends MyHttpAbst {

	/** 房产接口地址 */
	public static final String HOUSE_API = "http://house.example/app/index.php?";

	private String page;
	private String toUrl;
	private List<FcItem> selectItem;

	private ArrayList<FcListBean> fcListBeans = new ArrayList<FcListBean>();
	private List<FcDialogBean> dialogBeans = new ArrayList<FcDialogBean>();

	public FangChan_List_Abst(String page, String toUrl, List<FcItem> selectItem) {
		this.page = page;
		this.toUrl = toUrl;
		this.selectItem = selectItem;
	}

	@Override
	public String getUrl() {
		return HOUSE_API + toUrl;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("page", page);
			if (selectItem != null) {
				for (int i = 0; i < selectItem.size(); i++) {
					// Each selected FcItem becomes name mapped to id; e.g. an item with name
					// "area" and id "3" adds "area":"3". Two items with the same name overwrite
					// each other, and the last one wins.
					jsonObject.put(selectItem.get(i).getName(), selectItem.get(i).getId());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		try {
			erroCode = jsonObject.getInt("errcode");
			errMsg = jsonObject.optString("errmsg");
			if (erroCode == 0) {
				// optJSONArray returns null for a missing or non-array field, so either section
				// may be absent without failing the whole reply.
				JSONArray list = jsonObject.optJSONArray("list");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						fcListBeans.add(gson.fromJson(list.getJSONObject(i).toString(), FcListBean.class));
					}
				}
				JSONArray filter = jsonObject.optJSONArray("filter");
				if (filter != null) {
					for (int i = 0; i < filter.length(); i++) {
						dialogBeans.add(gson.fromJson(filter.getJSONObject(i).toString(), FcDialogBean.class));
					}
				}
			}
		} catch (Exception e) {
			// Any parse failure, including a missing errcode, marks the call as error 1; listings
			// parsed before the failure stay in the lists.
			erroCode = 1;
			e.printStackTrace();
		}
	}

	public ArrayList<FcListBean> getFcListBeans() {
		return fcListBeans;
	}

	public List<FcDialogBean> getDialogBeans() {
		return dialogBeans;
	}
}
