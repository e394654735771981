// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core.UploadResult): the parsed answer of a file upload.
package com.yuntongxun.ecsdk.core;

import org.json.JSONObject;

/** 文件上传结果 */
public class UploadResult {
	public int code;
	public String url;

	public static UploadResult parse(String json) {
		UploadResult r = new UploadResult();
		try {
			JSONObject o = new JSONObject(json);
			r.code = o.optInt("code");
			r.url = o.optString("url");
		} catch (Exception e) {
			r.code = -1;
		}
		return r;
	}
}
