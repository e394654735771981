/*
 * Contract for the request objects that callers pass to HttpApi. Each one supplies its URL and
 * JSON parameters and takes the parsed response. It also keeps a result code and message that the
 * caller reads back afterwards.
 */
package com.pridaLio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HttpApi 发送的请求：地址、参数、返回解析与结果码（"0" 成功，"1" 失败，"2" 超时）。
 */
public interface Info {
	String requestUrl();

	JSONObject requestParams();

	void responseData(JSONObject json);

	String requestResult();

	void setRequestResult(String result);

	String getMessage();

	void getFromDb(JSONArray array);
}
