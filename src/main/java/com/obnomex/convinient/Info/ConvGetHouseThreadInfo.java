/*
 * Fetches the option definitions for house threads. requestUrl builds the address from a JVM
 * system property. responseData keeps errcode as a string for requestResult and the server message
 * for getMessage, and turns each "optionlist" entry into a ConvHouseThreadBean.
 * GetArrhouseThreadBean returns the accumulated list.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.convinient.beans.ConvHouseThreadBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvGetHouseThreadInfo implements Info {
	// 返回码
	private String code;
	// 返回消息
	private String msg;
	
	/**
	 * Returns the field itself, so any change the caller makes affects this object's list.
	 */
	public ArrayList<ConvHouseThreadBean> GetArrhouseThreadBean(){
		return this.ArrhouseThreadBean;
	}
	/**
	 * The list is never cleared, so each successful response appends to it.
	 */
	private ArrayList<ConvHouseThreadBean> ArrhouseThreadBean = new ArrayList<ConvHouseThreadBean>();

	/**
	 * System properties are per process, so the host must be set before this call for it to take
	 * effect; the path after the host is fixed.
	 */
	@Override
	public String requestUrl() {
		// 服务器地址取自设置 house.thread.host，默认原来的固定 IP
		return "http://" + System.getProperty("house.thread.host", "203.0.113.31") + "/discuz/app/index.php?mod=housethread";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uniqueid", Util.getIMEI());
			jsonObject.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		XYLog.i("Gethousethread", "responseData::::::::::"+jsonObject);
		System.out.println(jsonObject.toString());
		try {
			// A missing errcode throws, leaving code and msg unchanged and no beans added.
			int code = jsonObject.getInt("errcode");
			this.code = String.valueOf(code);
			// errmsg is read before the branch, so if it is missing nothing is parsed even when
			// errcode is 0.
			msg = jsonObject.getString("errmsg");
			if (code == 0) {
				JSONArray optJSONArray = jsonObject.getJSONArray("optionlist");
				for (int i = 0; i < optJSONArray.length(); i++) {
					JSONObject hhh = optJSONArray.getJSONObject(i);
					ConvHouseThreadBean housethreadBean = new ConvHouseThreadBean();
					// optString gives "" for any missing field, so a partly filled option still
					// becomes a bean.
					housethreadBean.optionid=hhh.optString("optionid");
					housethreadBean.classid=hhh.optString("classid");
					housethreadBean.displayorder=hhh.optString("displayorder");
					housethreadBean.expiration=hhh.optString("expiration");
					housethreadBean.protect=hhh.optString("protect");
					housethreadBean.description=hhh.optString("description");
					housethreadBean.identifier=hhh.optString("identifier");
					housethreadBean.type=hhh.optString("type");
					housethreadBean.unit=hhh.optString("unit");
					housethreadBean.rules=hhh.optString("rules");
					housethreadBean.title=hhh.optString("title");
					housethreadBean.permprompt=hhh.optString("permprompt");
						ArrhouseThreadBean.add(housethreadBean);
				}
				
			} else {
				// When errcode is not 0, msg is replaced by "msg". If that key is missing, the
				// exception leaves the errmsg text in place.
				msg = jsonObject.getString("msg");
			}
		} catch (JSONException e) {
			XYLog.i("Gethousethread", "responseData error ");
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return this.code;
	}

	@Override
	public String getMessage() {
		return this.msg;
	}

	@Override
	public void getFromDb(JSONArray array) {

	}

	@Override
	public void setRequestResult(String result) {

	}

}
