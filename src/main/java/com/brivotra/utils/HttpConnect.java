/*
 * Sends HTTP POST requests and reduces every outcome to one string: either the response body or
 * one of three one-character codes for timeout, error and limit. postStringRequest encrypts a JSON
 * body with DES over commons-httpclient and decrypts the reply, while myPost sends map entries as
 * a form with the HttpComponents client. Both finish with the same rule: a null result, or any
 * result shorter than five characters other than the timeout and error codes, becomes
 * connect_limit. Callers can therefore tell codes from real bodies by length, and the static
 * timeOut is read by both methods.
 */
package com.brivotra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Tools.Encryption.DES;
import com.pridania.app.AppApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpConnect {

	public static final String TAG = "HttpConnect";
    /**
     * Each code is one character, under the five-character threshold, which is why the final
     * checks exclude the timeout and error codes by name.
     */
    public static String connect_timeout = "0";
    public static String connect_error = "1";
    public static String connect_limit = "2";

    /**
     * Milliseconds; used for socket and connection-manager waits in postStringRequest and for the
     * connect timeout in myPost, whose read timeout is fixed at 10000 separately.
     */
    public static int timeOut = 10000;

    public static String postStringRequest(String urls, JSONObject myRequestParams) {
        String reuslt = null;
        BufferedInputStream bis = null;
        PostMethod myPost = null;
        try {
            String ccc = myRequestParams.toString();
            LogTools.printLog(TAG, "ccc is:" + ccc);
            // The serialized JSON is encrypted and sent as the raw request body rather than as
            // form fields.
            ccc = DES.encryptDesNoIps(ccc);
            LogTools.printLog(TAG, "-------->sendJson中：http请求地址为："+urls+"\n　　请求参数：---> "+ccc);
            myPost = new PostMethod(urls);
            myPost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
            myPost.getParams().setParameter(HttpMethodParams.USER_AGENT, "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k) applewebkit/534.30 (khtml, like gecko) version/4.0 mobile safari/534.30 mocuz/" + AppApplication.getVersion());
            myPost.setRequestBody(ccc);
            HttpClient myHttpClient = new HttpClient();
            myHttpClient.getParams().setSoTimeout(timeOut);
            myHttpClient.getParams().setConnectionManagerTimeout(timeOut);
            // Only status 200 reads the body; any other status leaves reuslt null, which the tail
            // turns into connect_limit.
            if ((myHttpClient.executeMethod(myPost)) == HttpStatus.SC_OK) {
                bis = new BufferedInputStream(
                        myPost.getResponseBodyAsStream());
                byte[] str_b = readInputStream(bis);
                reuslt = new String(str_b, "UTF-8");
                // Strips the U+FEFF byte-order mark so it never reaches the decryption step.
                reuslt = reuslt.replace("\ufeff", "");
                LogTools.printLog("xmf", "reuslt base--" + reuslt);
                if (!StringUtils.isEmpty(reuslt)) {
                    reuslt = DES.decrypt3DesNOIps(reuslt, "");
                }
            }
        } catch (ConnectTimeoutException e) {
            reuslt = connect_timeout;
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null) {
                LogTools.printLog(TAG, urls + "\n" + " e为：" + e.toString());
            }
            reuslt = connect_error;
        } finally {
            // Connection release and stream close run only when a response stream was opened; bis
            // stays null for non-200 replies and for failures before that point.
            if (bis != null) {
                try {
                    if (myPost != null) {
                        myPost.releaseConnection();
                    }
                    bis.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        LogTools.printLog("xmf", "reuslt--" + reuslt);
        // Example: a decrypted reply "ok" has length 2 and becomes "2", while "0" and "1" pass
        // through unchanged.
        if (reuslt == null) {
            reuslt = connect_limit;
        } else {
            if (reuslt.length() < 5 && !reuslt.equals(connect_timeout) && !reuslt.equals(connect_error)) {
                reuslt = connect_limit;
            }
        }
        return reuslt;
    }

    // 从输入流中获取字节数组
    public static byte[] readInputStream(BufferedInputStream inStream) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        inStream.close();
        return bos.toByteArray();
    }
    public static String myPost(String url,Map<String, String> map) {
    	String reuslt = "";
    	try {
			// Writes VERCODE and timestamp into the caller's map, so the map must be non-null and
			// mutable; otherwise the exception is caught and "1" is returned.
			map.put("VERCODE", ContentData.myAppVerCode+"");
			String timestamp = ContentData.sdf.format(new Date());
			map.put("timestamp", timestamp);
			// Built only for logging: a map printed as {a=1, b=2} becomes "?a=1& b=2", since trim
			// only removes spaces at the ends.
			String urlstr=map.toString();
			urlstr = "?" + urlstr.replace("{", "").replace("}","");
			urlstr = urlstr.replace(",", "&");
			urlstr = urlstr.trim();
			LogTools.printLog("xmf", "url--"+url + urlstr);
			HttpPost httpRequest = new HttpPost(url);
	        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	        if(map != null && map.size() > 0){
	            for(Map.Entry<String, String> m : map.entrySet()){
					// A null key or value throws here, which also ends as connect_error.
					params.add(new BasicNameValuePair(m.getKey().toString(), m.getValue()
							.toString()));
				}
	        }
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
			httpRequest.setEntity(httpentity);
			DefaultHttpClient httpclient = new DefaultHttpClient();// 设置连接超时和读取超时时间
			httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,timeOut);
			httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

			HttpResponse httpResponse = httpclient.execute(httpRequest);// 取得HttpResponse
			LogTools.printLog("xmf", "response.getStatusLine().getStatusCode()--"+httpResponse.getStatusLine().getStatusCode());
			// Unlike postStringRequest, reuslt starts as "", so a non-200 status leaves an empty
			// string that the length check turns into "2".
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();// 取得返回的字符串
				reuslt = EntityUtils.toString(httpEntity);
			}
    	} catch (ConnectTimeoutException e) {
			reuslt = connect_timeout;
		} catch (Exception e) {
			e.printStackTrace();
			reuslt = connect_error;
		}
    	LogTools.printLog("xmf", "reuslt--"+reuslt);
		if (reuslt == null) {
			reuslt = connect_limit;
		}else{
			if (reuslt.length() < 5 && !reuslt.equals(connect_timeout) && !reuslt.equals(connect_error)) {
				reuslt =connect_limit;
			}
		}
    	return reuslt;
    	
    }
	/**
	 * 检查网络连接
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// False when there is no active network, since getActiveNetworkInfo then returns null, or
		// when the active one is not yet connected.
		return (ni != null && ni.isConnected());
	}

}
