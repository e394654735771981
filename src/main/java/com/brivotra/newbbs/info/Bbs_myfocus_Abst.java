/*
 * Asks the server to change the logged-in user's focus state for one forum, sending the fid and
 * focus value given to the constructor, and records only whether the reply passed
 * StringUtils.JSONOK.
 */
package com.brivotra.newbbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:版块关注
 */
public class Bbs_myfocus_Abst extends MyHttpAbst {
	private int fid;
	private int focus;

	public Bbs_myfocus_Abst(int fid, int focus) {
		super();
		this.fid = fid;
		this.focus = focus;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "focus";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// If getUserItem returns null, the exception is caught below and obj goes out without
			// fid, focus or statistical data.
			obj.put("auth", AppApplication.getUserItem().getAuth());
			obj.put("fid", fid);
			obj.put("focus", focus);
			obj = Util.getStatisticalData(obj);
			LogTools.printLog("ppp", "fid: " + fid + ", focus: " + focus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		if (jsonObject != null) {
			try {
				this.errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// erroCode is 1 when the reply is rejected and 0 otherwise; a null reply leaves it
			// unchanged.
			if (!StringUtils.JSONOK(jsonObject)) {
				this.erroCode = 1;
			} else {
				this.erroCode = 0;
			}
		}
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

}
