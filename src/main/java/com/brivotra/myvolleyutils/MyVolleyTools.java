/*
 * Builds GET URLs by appending URL-encoded query pairs.
 */
package com.brivotra.myvolleyutils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Volley GET 请求的小工具
 */
public class MyVolleyTools {

	/** 把参数拼到地址后面：url?k=v&k2=v2（url 已带 ? 时用 &） */
	public static String initParmas(String url, Map<String, String> map) {
		StringBuilder sb = new StringBuilder(url);
		// A null or empty map returns the url unchanged.
		if (map == null || map.isEmpty()) {
			return sb.toString();
		}
		// The first separator is ? unless the url has one. For example, "a?x=1" plus {k: v} gives
		// "a?x=1&k=v".
		char sep = url.indexOf('?') >= 0 ? '&' : '?';
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append(sep);
			sep = '&';
			try {
				// A null value is sent as an empty string, giving "k=".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return sb.toString();
	}
}
