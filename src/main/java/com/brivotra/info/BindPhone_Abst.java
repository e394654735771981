/*
 * Request object for binding a phone: setMobile and setCode must be called before sending, and
 * getParams adds the logged-in user's auth.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONObject;

/**
 * 绑定手机：手机号 + 验证码
 */
public class BindPhone_Abst extends MyHttpAbst {
	private String code;
	private String mobile;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "bind";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("type", "mobile");
			obj.put("mobile", mobile);
			obj.put("code", code);
			// If anything in this block throws, the stack trace is printed and the object built so
			// far is returned, possibly missing fields.
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject obj) {
		try {
			// A missing or non-numeric errcode sets erroCode to 1.
			erroCode = Integer.parseInt(obj.getString("errcode"));
			errMsg = obj.optString("errmsg");
		} catch (Exception e) {
			erroCode = 1;
			e.printStackTrace();
		}
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
