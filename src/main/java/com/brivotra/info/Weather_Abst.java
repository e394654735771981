/*
 * Fetches weather for the area code in ConstString.citys, caches the weatherinfo object in shared
 * preferences, and keeps its image, temperature and link for the caller.
 */
package com.brivotra.info;

import android.content.SharedPreferences;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather_Abst extends MyHttpAbst  {

	private String ursW;
	private String nextPage;
	private String dishi;
	private String wendu;

	public Weather_Abst() {
	}

	@Override
	public String getUrl() {
		// The area code travels in the URL, so getParams sends an empty object.
		return "http://weather.example/weather/index?areacode=" + ConstString.citys;
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		return obj;
	}

	@Override

	public void setData(JSONObject jsonObject) {
		LogTools.printLog("jsonObject is:" + jsonObject);
		this.relust = jsonObject;
		if (this.relust != null) {
			try {
				errMsg = this.relust.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If StringUtils.JSONOK_Code rejects the reply, erroCode becomes 1 and nothing is
			// cached or read.
			if (!StringUtils.JSONOK_Code(this.relust)) {
				erroCode = 1;
			} else {
				JSONObject job;
				 
				try {
					job = jsonObject.getJSONObject("result").getJSONObject(
							"weatherinfo");
					// The weatherinfo JSON is cached before its fields are read, so a reply
					// missing image, temp or link still replaces the cached copy; commit writes
					// synchronously.
					SharedPreferences.Editor shared = AppApplication
							.getApp().shared.edit();
					shared.putString("huanan_spdhwathers",
							job.toString());
					shared.commit();

					ursW = job.getString("image");
					wendu = job.getString("temp");

					nextPage = job.getString("link");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Once the OK check passes, erroCode is 0, even when reading weatherinfo threw.
				erroCode = 0;

			}
		}

	}

 
	 

	public String getUrsW() {
		return ursW;
	}

	public void setUrsW(String ursW) {
		this.ursW = ursW;
	}

	/**
	 * setData never fills dishi; only setDishi gives it a value.
	 */
	public String getDishi() {
		return dishi;
	}

	public void setDishi(String dishi) {
		this.dishi = dishi;
	}

	public String getWendu() {
		return wendu;
	}

	public void setWendu(String wendu) {
		this.wendu = wendu;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

}
