/*
 * Asks the server whether a newer client exists for the running app version. responseData fills
 * status and, when status is 1, the download URL, version and summary; until a response is parsed,
 * status is -1 and the strings are empty. On a non-zero code only msg is read from the response.
 */
package com.obnomex.usecenter.info;

import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientUpdateWarnInfo implements Info {

	/**
	 * msg keeps its default fetch-failed text when code is "0" or when the response cannot be
	 * parsed.
	 */
	private String code = "", msg = "获取信息失败!";
	private int status = -1;
	private String download_url = "", version = "", summary = "";

	public ClientUpdateWarnInfo() {

	}

	@Override
	public String requestUrl() {
		return ConstString.CommonIP + "client_update_warn";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("access_token", "YOUR_ACCESS_TOKEN");
			json.put("version", AppApplication.getVersion());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject jo) {
		try {
			code = jo.getString("code");
			if ("0".equals(code)) {
				JSONObject res = jo.getJSONObject("result");
				status = res.getInt("status");
				// Any status other than 1 leaves the download fields empty, so callers should
				// check getStatus before using them.
				if (1 == status) {
					download_url = res.getString("download_url");
					version = res.getString("version");
					summary = res.getString("summary");
				}
			} else {
				msg = jo.getString("msg");
			}
		} catch (JSONException e) {e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray array) {
	}

	@Override
	public void setRequestResult(String result) {}
	
	
	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public String getMessage() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getVersion() {
		return version;
	}

	public String getSummary() {
		return summary;
	}

}
