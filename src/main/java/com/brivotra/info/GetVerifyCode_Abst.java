/*
 * Request object that asks the server to send a verification code to a phone; mobile and type are
 * set first, and type goes out as a number.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONObject;

/**
 * 获取手机验证码（type=4：绑定手机）
 */
public class GetVerifyCode_Abst extends MyHttpAbst {
	private String mobile;
	/**
	 * Defaults to 0 when setType is never called.
	 */
	private int type;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "getcode";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile", mobile);
			obj.put("type", type);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject obj) {
		try {
			// A missing or non-numeric errcode marks the request failed with erroCode 1, the same
			// code HttpConnect uses for a connection error.
			erroCode = Integer.parseInt(obj.getString("errcode"));
			errMsg = obj.optString("errmsg");
		} catch (Exception e) {
			erroCode = 1;
			e.printStackTrace();
		}
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setType(int type) {
		this.type = type;
	}
}
