/*
 * Sends POST requests built from an Info object's URL and JSON parameters and reports the outcome
 * to Android Handler callers. Plain requests DES-encrypt the JSON text and post it through
 * commons-httpclient; file requests send the parameters as a multipart body through
 * HttpComponents. The doAction methods run either path on a shared pool of worker threads, decrypt
 * plain responses, parse them into a JSONObject for Info.responseData and signal the Handler.
 * Info's requestResult string is the shared status: "0" after a 200 response, "1" on failure and
 * "2" while the timeout message is pending. The other overloads only fill in defaults and funnel
 * into the two doAction methods.
 */
package com.pridaLio;

import android.os.Handler;
import android.os.Message;

import com.Tools.Encryption.DES;
import com.pridania.app.AppApplication;
import com.brivotra.utils.LogTools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpApi {
	/**
	 * Holds the single instance once getInstance has created it.
	 */
	public static HttpApi instance;
	private static final String TAG = "http_xmf";
	private static final int THREAD_WORKER_COUNT = 5;

	/**
	 * Static, so every caller shares these five threads; extra tasks wait in the queue, and after
	 * shutdown any further doAction call is rejected by the executor.
	 */
	private static final ExecutorService THREAD_WORKER = Executors.newFixedThreadPool(THREAD_WORKER_COUNT);
	/**
	 * Set at the start of each postStringRequest and read in its catch block to log elapsed
	 * seconds; one field serves all calls on all threads.
	 */
	private long preTime;

    private HttpApi(){};

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static HttpApi getInstance(){
		if(instance == null){
			instance = new HttpApi();
		}
		return instance;
	}

	public void shutdown(){
		THREAD_WORKER.shutdown();
	}

	/**
	 * 默认超时时间
	 * @param myInfo
	 * @return
	 */
	public String postStringRequest(Info myInfo){
		// 20000 ms, so both the read timeout and the connection-manager wait are 20 seconds.
		return postStringRequest(myInfo, 20000);
	}
	
	/**
	 * post方式访问网络，获得String
	 * @param myInfo
	 * @param timeOut 超时时间
	 * @return
	 */
	public String postStringRequest(Info myInfo, int timeOut){
		String result = null;
		PostMethod method = null;
		BufferedInputStream in = null;
		// Start time for the elapsed-seconds figure in the error log.
		preTime = System.currentTimeMillis();
		try {

			String localpostField = myInfo.requestParams().toString();
			LogTools.printLog(TAG, "uuu："+myInfo.requestUrl());

			// The body that is posted is the encrypted form of the JSON text, not the JSON itself.
			String params = DES.encryptDesNoIps(localpostField);
			method = new PostMethod(myInfo.requestUrl());

			method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
			method.getParams().setParameter(HttpMethodParams.USER_AGENT, "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k) applewebkit/534.30 (khtml, like gecko) version/4.0 mobile safari/534.30 mocuz/"+ AppApplication.getVersion());
			method.setRequestBody(params);
			HttpClient client = new HttpClient();
			// Both values are in milliseconds: the wait for data on the socket and the wait for a
			// pooled connection.
			client.getParams().setSoTimeout(timeOut);
			client.getParams().setConnectionManagerTimeout(timeOut);
			int status = client.executeMethod(method);
			// Only a 200 response is read; any other status leaves result null and marks the
			// request as "1".
			if (status == HttpStatus.SC_OK) {
				in = new BufferedInputStream(method.getResponseBodyAsStream());
				result = new String(readInputStream(in), "UTF-8");
				// Removes every U+FEFF byte-order mark in the text, not only a leading one, so
				// later decryption and JSON parsing see clean text.
				result = result.replace("\uFEFF", "");
				LogTools.printLog(TAG, "str为："+result);
				// doAction treats "0" as the success signal.
				myInfo.setRequestResult("0");
			} else {
				LogTools.printLog(TAG, "str为："+result);
				myInfo.setRequestResult("1");
			}
            return result;
		} catch (Exception e) {
			// Integer division of milliseconds, so 20999 ms is logged as 20. No status is set
			// here, so Info keeps whatever status it had.
			LogTools.printLog(TAG, myInfo.requestUrl()+"\n e为："+e+"\n 耗时："+((System.currentTimeMillis() - preTime) / 1000)+"秒");
		}finally{
			// Release and close happen only when a body stream was opened, that is after a 200
			// response.
			if(in != null){
				method.releaseConnection();
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Same flow as the two-argument form, but it decodes the body with the caller's charset name;
	 * an unknown name throws inside the try, so null is returned.
	 */
	public String postStringRequest(Info myInfo, int timeOut, String enCodeString){
		String result = null;
		PostMethod method = null;
		BufferedInputStream in = null;
		preTime = System.currentTimeMillis();
		try {
			String localpostField = myInfo.requestParams().toString();
			LogTools.printLog(TAG, "uuu："+myInfo.requestUrl());

			String params = DES.encryptDesNoIps(localpostField);
			method = new PostMethod(myInfo.requestUrl());

			method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
			method.getParams().setParameter(HttpMethodParams.USER_AGENT, "mozilla/5.0 (linux; u; android 4.1.2; zh-cn; mi-one plus build/jzo54k) applewebkit/534.30 (khtml, like gecko) version/4.0 mobile safari/534.30 mocuz/"+ AppApplication.getVersion());
			method.setRequestBody(params);

			HttpClient client = new HttpClient();
			client.getParams().setSoTimeout(timeOut);
			client.getParams().setConnectionManagerTimeout(timeOut);
			int status = client.executeMethod(method);
			if (status == HttpStatus.SC_OK) {
				in = new BufferedInputStream(method.getResponseBodyAsStream());
				result = new String(readInputStream(in), enCodeString);
				result = result.replace("\uFEFF", "");
				LogTools.printLog(TAG, "str为："+result);
				myInfo.setRequestResult("0");
			} else {
				LogTools.printLog(TAG, "str为："+result);
				myInfo.setRequestResult("1");
			}
			return result;
		} catch (Exception e) {
			XYLog.e(TAG, myInfo.requestUrl()+"\n e为："+e+"\n 耗时："+((System.currentTimeMillis() - preTime) / 1000)+"秒");
		}finally{
			if(in != null){
				method.releaseConnection();
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	// 得到输入流的二进制码
	public byte[] readInputStream(BufferedInputStream inStream) throws Exception {
		// Copies the whole stream into memory in 1024-byte chunks; a 2500-byte body is read as
		// 1024, 1024 and 452 bytes, then read returns -1.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024]; 
		int len = 0; 
		while( (len=inStream.read(buffer)) != -1 ){ 
			outStream.write(buffer, 0, len); 
		} 
		// Closes the caller's stream here, before the caller's own finally block closes it as
		// well.
		inStream.close(); 
		return outStream.toByteArray(); 
	}
	
	/**
	 * 执行一个抽象任务，回调返回操作结果成功的情况
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，用于回调执行结果
	 * @param successWhat
	 *            回调任务执行成功的Message消息名
	 */
	public void doActionOnlySuccess(Info info, Handler mHandler, int successWhat) {
		// Both success and failure arrive under successWhat; the handler tells them apart by the
		// Info status.
		doActionWithMsg(info, mHandler, successWhat);
	}
	
	/**
	 * 执行一个抽象任务，回调返回操作结果成功的情况
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，用于回调执行结果
	 * @param successWhat
	 *            回调任务执行成功的Message消息名
	 */
	public void doActionOnlySuccess(Info info, Handler mHandler, int successWhat, String enCodeString) {
		doActionWithMsg(info, mHandler, successWhat, enCodeString);
	}

	/**
	 * 执行一个抽象任务，回调返回操作结果  成功或失败的情况
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，用于回调执行结果
	 * @param successWhat
	 *            回调任务执行成功的Message消息名
	 * @param failWhat
	 *            回调任务执行失败的Message消息名（未使用）
	 */
	public void doActionWithMsg(Info info, Handler mHandler, int successWhat, int failWhat) {
		// failWhat is ignored; both outcomes use successWhat with the 15-second default.
		doActionWithMsg(info, mHandler, successWhat);
	}
	
	/**
	 * 执行一个抽象任务，回调返回操作结果  成功或失败的情况
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，用于回调执行结果
	 * @param successWhat
	 *            回调任务执行成功的Message消息名
	 * @param failWhat
	 *            回调任务执行失败的Message消息名（未使用）
	 */
	public void doActionWithMsg(Info info, Handler mHandler, int successWhat, int failWhat, String enCodeString) {
		// Skips the intermediate overloads and calls doAction directly: 15000 ms, no file, and the
		// caller's charset for decoding the response.
		doAction(info, mHandler, successWhat, 15000, false, enCodeString);
	}

	/**
	 * 执行一个抽象任务，回调返回操作结果
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，用于回调执行结果
	 * @param msgWhat
	 *            回调任务执行成功和失败的Message消息名
	 */
	public void doActionWithMsg(Info info, Handler mHandler, int msgWhat) {
		// Default timeout of 15000 ms.
		doActionWithMsgAndTimeOut(info, mHandler, msgWhat, 15000);
	}
	
	/**
	 * 执行一个抽象任务，回调返回操作结果
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，用于回调执行结果
	 * @param msgWhat
	 *            回调任务执行成功和失败的Message消息名
	 */
	public void doActionWithMsg(Info info, Handler mHandler, int msgWhat, String enCodeString) {
		doActionWithMsgAndTimeOut(info, mHandler, msgWhat, 15000, enCodeString);
	}
	
	/**
	 * 执行一个抽象任务，回调返回操作结果
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，回调执行结果
	 * @param msgWhat
	 *            回调任务执行成功和失败的Message消息名
	 * @param timeOut
	 *            超时时间
	 */
	public void doActionWithMsgAndTimeOut(Info info, Handler mHandler, int msgWhat, int timeOut) {
		// hasFile false selects the encrypted string request and decryption of its response.
		doAction(info, mHandler, msgWhat, timeOut, false);
	}

	public void doActionWithMsgAndTimeOut(Info info, Handler mHandler, int msgWhat, int timeOut, String enCodeString) {
		doAction(info, mHandler, msgWhat, timeOut, false, enCodeString);
	}
	
	/**
	 * 执行一个抽象任务，回调返回操作结果
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，回调执行结果
	 * @param msgWhat
	 *            回调任务执行成功和失败的Message消息名
	 * @param timeOut
	 *            超时时间
	 */
	public void doAction(final Info info, final Handler mHandler, final int msgWhat, final int timeOut, final boolean hasFile) {
		// With no Info nothing is queued and the handler receives no message.
		if (info == null) {
			return;
		}
		
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					if (mHandler != null) {
						// Queues a message that fires after timeOut ms unless a result removes it
						// first. It carries the same Info object, so the handler sees the status
						// as it stands when the message is delivered.
						Message msg = Message.obtain();
						LogTools.printLog("url", "msg--------------");
						msg.what = msgWhat;
						info.setRequestResult("2");
						msg.obj = info;
						mHandler.sendMessageDelayed(msg, timeOut);// 延迟超时时间后发送
					}

					String postResult ;
					if(hasFile){
						postResult = postFileRequest(info, timeOut);
					}else{
						// The string response is decrypted before parsing; file responses are
						// parsed as they come.
						postResult = DES.decrypt3DesNOIps(postStringRequest(info, timeOut), "");
						LogTools.printLog("json",postResult);
					}

					LogTools.printLog("delete", "msg"+postResult);
					LogTools.printLog("result is :"+postResult);
					// Parsing happens before the null and empty check, so text that is not a JSON
					// object throws and goes to the catch block.
					JSONObject dataJson = new JSONObject(postResult);
					info.responseData(dataJson);
					// Success needs text and status "0", which the post methods set only after a
					// 200 response.
					if (postResult != null && !"".equals(postResult) && info.requestResult().equals("0")) {
						
						if (mHandler != null) {
							// Drops the delayed message if it has not fired yet, so the handler
							// gets this result in its place.
							mHandler.removeMessages(msgWhat);// 移除掉上次发送的超时任务
							Message msg = Message.obtain();
							msg.what = msgWhat;
							info.setRequestResult("0");
							msg.obj = info;
							mHandler.sendMessage(msg);
						}
						return;
					}
				} catch (Exception e) {
				    LogTools.printLog("url", "msg---------------------+++++++++++++++++");
					if(mHandler!=null){
						// Any exception also sends an empty message with what -1, and execution
						// then continues into the failure block below, so the handler can receive
						// both.
						mHandler.sendEmptyMessage(-1);
					}
					XYLog.e(TAG, "doActionWithMsg方法中----111---->：e为："+e);
				}
				try {
					if(mHandler != null){
						// Runs after an exception or a non-success status. If the status is
						// already "0", for example when a 200 body could not be parsed, no message
						// is sent here and the delayed message delivers Info after timeOut.
						if (!info.requestResult().equals("0")) {
							LogTools.printLog("url", "msg---------------------+++++++++++++++++");
							mHandler.removeMessages(msgWhat);//移除掉上次发送的超时任务
							Message msg = Message.obtain();
							msg.what = msgWhat;
							info.setRequestResult("1");
							msg.obj = info;
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					XYLog.e(TAG, "doActionWithMsg方法中----222---->：e为："+e);
				}
			}
		};
		// Returns at once; all network work and handler messages happen on a pool thread.
		THREAD_WORKER.execute(runnable);
	}

	/**
	 * 执行一个抽象任务，回调返回操作结果
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，回调执行结果
	 * @param msgWhat
	 *            回调任务执行成功和失败的Message消息名
	 * @param timeOut
	 *            超时时间
	 */
	public void doAction(final Info info, final Handler mHandler, final int msgWhat, final int timeOut, final boolean hasFile, final  String enCodeString) {
		if (info == null) {
			return;
		}

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					if (mHandler != null) {
						Message msg = Message.obtain();
						msg.what = msgWhat;
						info.setRequestResult("2");
						msg.obj = info;
						// Same delayed message as the five-argument doAction, fired after timeOut
						// ms unless removed first.
						mHandler.sendMessageDelayed(msg, timeOut);// 延迟超时时间后发送
					}

					String postResult ;
					if(hasFile){
						// The three-argument postFileRequest decodes as GBK and does not use
						// enCodeString.
						postResult = postFileRequest(info, timeOut, enCodeString);
					}else{
						postResult = DES.decrypt3DesNOIps(postStringRequest(info, timeOut, enCodeString), "");
					}

					// Unlike the five-argument form, a null or empty result skips parsing and goes
					// straight to the failure block. No -1 message is sent on exceptions here.
					if (postResult != null && !"".equals(postResult)) {
						JSONObject dataJson = new JSONObject(postResult);
						info.responseData(dataJson);
						if (postResult != null && info.requestResult().equals("0")) {

							if (mHandler != null) {
								mHandler.removeMessages(msgWhat);// 移除掉上次发送的超时任务
								Message msg = Message.obtain();
								msg.what = msgWhat;
								info.setRequestResult("0");
								msg.obj = info;
								mHandler.sendMessage(msg);
							}
							return;
						}
					}
				} catch (Exception e) {
					XYLog.e(TAG, "doActionWithMsg方法中----333---->：e为："+e);
				}
				try {
					if(mHandler != null){
						// As in the other doAction, a status of "0" with an unusable body sends
						// nothing and leaves the delayed message queued.
						if (!info.requestResult().equals("0")) {
							mHandler.removeMessages(msgWhat);//移除掉上次发送的超时任务
							Message msg = Message.obtain();
							msg.what = msgWhat;
							info.setRequestResult("1");
							msg.obj = info;
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					XYLog.e(TAG, "doActionWithMsg方法中----444---->：e为："+e);
				}
			}
		};
		THREAD_WORKER.execute(runnable);
	}

	/**
	 * 执行一个抽象任务，回调返回操作结果
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，回调执行结果
	 * @param msgWhat
	 *            回调任务执行成功和失败的Message消息名
	 */
	public void doPostWithFile(Info info, Handler mHandler, int msgWhat) {
		// File uploads default to 30000 ms.
		doPostWithFile(info, mHandler, msgWhat, 30000);
	}
	
	/**
	 * 执行一个抽象任务，回调返回操作结果
	 * @param info
	 *            通讯任务信息
	 * @param mHandler
	 *            任务执行过程的调用者，回调执行结果
	 * @param msgWhat
	 *            回调任务执行成功和失败的Message消息名
	 * @param timeOut
	 *            超时时间
	 */
	public void doPostWithFile(Info info, Handler mHandler, int msgWhat, int timeOut) {
		// hasFile true posts multipart and parses the reply without decrypting it.
		doAction(info, mHandler, msgWhat, timeOut, true);
	}
	
	/**
	 * post方式访问网络，获得String
	 * @param info
	 * @return
	 */
	public String postFileRequest(Info info) {
		// Default timeout of 30000 ms.
		return postFileRequest(info, 30000);
	}
	
	/**
	 * post方式访问网络，获得String
	 * @param info
	 * @param timeOut 超时时间
	 * @return
	 */
	public String postFileRequest(Info info, int timeOut) {
		try {
			String serverUrl = info.requestUrl();
			HttpPost request = new HttpPost(serverUrl);
			//文件上传用MultipartEntity
			MultipartEntity mpEntity = new MultipartEntity();
			JSONObject jsonObject = info.requestParams();
			LogTools.printLog(TAG, "uuu："+info.requestUrl());
			
			// Only String values become UTF-8 text parts and only File values become file parts;
			// numbers, booleans and nested JSON are left out. Parameters are not encrypted on this
			// path.
			Iterator<?> mIterator = jsonObject.keys();
			while (mIterator.hasNext()) {
				String k = mIterator.next().toString();
				Object obj = jsonObject.get(k);
				if (obj instanceof String) {
					mpEntity.addPart(k, new StringBody((String) obj, Charset.forName("UTF-8")));
				} else if(obj instanceof File) {
					File tempUploadfile = (File) obj;
					FileBody fileBody = new FileBody(tempUploadfile);
					mpEntity.addPart(k, fileBody);
				}

			}
			request.setEntity(mpEntity);
			
		    //超时设置
			HttpParams httpParameters = new BasicHttpParams();
	        // Connection timeout and socket read timeout, both in milliseconds.
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
	        HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpclient.execute(request);//post方法
			// A 200 response with a body returns its text and sets "0". Any other outcome returns
			// null without changing the status, so doAction reports it through its failure block.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity resEntity = httpResponse.getEntity();
				if (resEntity != null) {					
					byte[] byteBuffer = EntityUtils.toByteArray(resEntity);//处理返回结果，读取流中字节数据									
					String result = new String(byteBuffer, "UTF-8");//将字节数组转换为字符串,以UTF-8方式解码		
					LogTools.printLog("HttpApi","HttpApi类含图片的post方法请求结果result-------->："+result);
					info.setRequestResult("0");
					return result;
				}
			}
        } catch (Exception e) {
        	// Network, file and parse errors are only logged, and the method falls through to
        	// return null.
        	XYLog.e(TAG, "post方法中-------->：e为："+e);
        }
		return null;
	}

	/**
	 * post方式访问网络，获得String
	 * @param info
	 * @param timeOut 超时时间
	 * @return
	 */
	public String postFileRequest(Info info, int timeOut, String enCodeString) {
		try {
			String serverUrl = info.requestUrl();
			HttpPost request = new HttpPost(serverUrl);
			//文件上传用MultipartEntity
			MultipartEntity mpEntity = new MultipartEntity();
			JSONObject jsonObject = info.requestParams();
			LogTools.printLog(TAG, "uuu："+info.requestUrl());

			Iterator<?> mIterator = jsonObject.keys();
			while (mIterator.hasNext()) {
				String k = mIterator.next().toString();
				Object obj = jsonObject.get(k);
				if (obj instanceof String) {
					mpEntity.addPart(k, new StringBody((String) obj, Charset.forName("UTF-8")));
				} else if(obj instanceof File) {
					File tempUploadfile = (File) obj;
					FileBody fileBody = new FileBody(tempUploadfile);
					mpEntity.addPart(k, fileBody);
				}

			}
			request.setEntity(mpEntity);

			//超时设置
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpclient.execute(request);//post方法
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity resEntity = httpResponse.getEntity();
				if (resEntity != null) {
					byte[] byteBuffer = EntityUtils.toByteArray(resEntity);//处理返回结果，读取流中字节数据
					// Same as the two-argument form except that the reply is decoded as GBK
					// instead of UTF-8.
					String result = new String(byteBuffer, "GBK");//将字节数组转换为字符串,以gbk方式解码
					LogTools.printLog("HttpApi","HttpApi类含图片的post方法请求结果result-------->："+result);
					info.setRequestResult("0");
					return result;
				}
			}
		} catch (Exception e) {
			XYLog.e(TAG, "post方法中-------->：e为："+e);
		}
		return null;
	}
}
