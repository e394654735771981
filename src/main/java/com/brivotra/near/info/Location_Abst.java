/*
 * Uploads a latitude and longitude pair to the lbs_gotye endpoint. The request sends "type" =
 * "coordinate", the user's uid as a number and both coordinates as strings. setData reduces the
 * response to erroCode 0 or 1.
 */
package com.brivotra.near.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 向服务器上传地理信息
 */
public class Location_Abst extends MyHttpAbst {
	private double latitude;
	private double longitude;
	
	public Location_Abst(double latitude, double longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String getUrl() {
		return "http://api.example/index.php?mod=lbs_gotye";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "coordinate");
			// The uid is parsed to an int. A non-numeric uid throws NumberFormatException, which
			// the JSONException catch below does not handle.
			jsonObject.put("uid", Integer.parseInt(AppApplication.getUserItem()
					.getUid()));
			jsonObject.put("latitude", latitude+"");
			jsonObject.put("longitude", longitude+"");
			jsonObject = Util.getStatisticalData(jsonObject);
			LogTools.printLog("JSONObject is:" + jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// erroCode is 0 only when StringUtils.JSONOK accepts the response and its "code"
			// equals "0". For example, code "0" gives 0, code "5" gives 1, and a missing code
			// throws into the catch and gives 1.
			if (!StringUtils.JSONOK(jsonObject)) {
				erroCode = 1;
			} else {
				try {
					if ("0".equals(jsonObject.getString("code"))) {
						erroCode = 0;
					} else{
						erroCode = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					erroCode = 1;
				}

			}
		}
	}
}
