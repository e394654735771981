/*
 * Base for requests sent by HttpConnect: subclasses supply the URL and parameters and parse the
 * reply in setData, while erroCode, errMsg and relust hold the outcome.
 */
package com.brivotra.myhttp;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 经 HttpConnect 发送的请求：地址、参数与返回解析。
 * erroCode：0 成功，1 出错，2 超时，3 没有网络（JsonErroMsg 按此提示）。
 */
public abstract class MyHttpAbst {
	public int erroCode;
	public String errMsg;
	public JSONObject relust;
	protected Gson gson = new Gson();
	/** 页面退出后不再解析返回 */
	boolean released;

	public abstract String getUrl();

	public abstract JSONObject getParams();

	public abstract void setData(JSONObject jsonObject);

	public void releaseConnection() {
		released = true;
	}
}
