/*
 * Report request for one listing: getUrl targets the report action of the housing API, getParams
 * packs id, type and reason into a JSON body, and setData reads only the error code and message
 * from the reply.
 */
package com.brivotra.fangchan.info;

import com.brivotra.myhttp.MyHttpAbst;
import com.pridania.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报房源：id 房源，type 房源类别（"1" 租房，"0" 二手房），reason 举报理由
 * 返回 {"errcode":0,"errmsg":""}
 */
public class FangChanReport extends MyHttpAbst {

	private String id;
	private String type;
	private String reason;

	public FangChanReport(String id, String type, String reason) {
		this.id = id;
		this.type = type;
		this.reason = reason;
	}

	@Override
	public String getUrl() {
		return FangChan_List_Abst.HOUSE_API + "m=house&a=Report";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("type", type);
			jsonObject.put("reason", reason);
			// The auth token is added only when a user is logged in; otherwise the report goes out
			// without it.
			if (AppApplication.getUserItem() != null) {
				jsonObject.put("auth", AppApplication.getUserItem().getAuth());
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
		} catch (Exception e) {
			// A reply without a numeric errcode is treated as failure code 1.
			erroCode = 1;
			e.printStackTrace();
		}
	}
}
