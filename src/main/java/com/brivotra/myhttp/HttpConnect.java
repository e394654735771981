/*
 * Runs one MyHttpAbst request on the calling thread and records the outcome in its fields.
 * erroCode is 3 without a network, 1 for a connection error or an unparsable reply, and 2 for a
 * timeout or limit; otherwise it is whatever setData leaves.
 */
package com.brivotra.myhttp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步发送 MyHttpAbst（在子线程调用）：设置 erroCode，成功时交给 setData 解析。
 */
public class HttpConnect {

	/** 参数 DES 加密发送，返回 3DES 解密（com.brivotra.utils.HttpConnect） */
	public static void postStringRequest(MyHttpAbst myAbst) {
		// Reset first because a request object can be sent again and would otherwise keep the last
		// result.
		myAbst.erroCode = 0;
		myAbst.errMsg = null;
		myAbst.released = false;
		if (!NetHelp.isNetworkConn()) {
			myAbst.erroCode = 3;
			return;
		}
		deliver(myAbst, com.brivotra.utils.HttpConnect.postStringRequest(myAbst.getUrl(), myAbst.getParams()));
	}

	/** 不加密：参数以表单提交，返回明文 JSON */
	public static void postStringRequest_No(MyHttpAbst myAbst) {
		myAbst.erroCode = 0;
		myAbst.errMsg = null;
		myAbst.released = false;
		if (!NetHelp.isNetworkConn()) {
			myAbst.erroCode = 3;
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		JSONObject params = myAbst.getParams();
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Every value is flattened by string concatenation, so a nested object goes as its
			// JSON text and a null-valued key as "null".
			map.put(key, params.opt(key) + "");
		}
		deliver(myAbst, com.brivotra.utils.HttpConnect.myPost(myAbst.getUrl(), map));
	}

	private static void deliver(MyHttpAbst myAbst, String result) {
		if (com.brivotra.utils.HttpConnect.connect_error.equals(result)) {
			myAbst.erroCode = 1;
		} else if (com.brivotra.utils.HttpConnect.connect_timeout.equals(result)
				|| com.brivotra.utils.HttpConnect.connect_limit.equals(result)) {
			myAbst.erroCode = 2;
		} else if (!myAbst.released) {
			try {
				myAbst.setData(new JSONObject(result));
			} catch (JSONException e) {
				myAbst.erroCode = 1;
			}
		}
	}
}
