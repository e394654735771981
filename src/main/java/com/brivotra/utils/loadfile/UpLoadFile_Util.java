/*
 * Posts form data and files to a server and hands back the server's reply after decrypting it.
 * sendDataByHttpClientPost builds a multipart body from every key of the caller's JSON params plus
 * each given file, sends it with Commons HttpClient, then decrypts the body and parses it into the
 * caller's object, reporting the outcome through myAbst.erroCode. uploadFile writes a single-file
 * multipart body by hand over HttpURLConnection and returns the reply's errmsg. readInputStream
 * drains a stream into a byte array for the first path.
 */
package com.brivotra.utils.loadfile;

import android.os.StrictMode;

import com.Tools.Encryption.DES;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadFile_Util {
	public static final String TAG = "UpLoadFile";
	
	
	/**HttpClient 封装类
	 * @param myAbst 接口封装url params 等信息
	 * @param filePath post参数文件地址 可多个
	 */
	public static String sendDataByHttpClientPost(MyHttpAbst myAbst,List<File> filePath) {
        // Outcome codes set on myAbst are 3 for no network, 1 for any caught exception, an empty
        // reply or one that is not JSON, 2 in the timeout branch and 0 for success.
        String result="";
        String url="";
        PostMethod postMethod=null;
        BufferedInputStream bis=null;
        try {
			if(!NetHelp.isNetworkConn()){
				myAbst.erroCode=3;
				return result;
			}
			LogTools.printLog(TAG,"uuu："+myAbst.getUrl());
			LogTools.printLog(TAG,"ppp：---> "+myAbst.getParams().toString());
			List<Part> parts = new ArrayList<Part>();
			JSONObject ttt = myAbst.getParams();
			// Each params key becomes a text part with charset utf-8, and its value is read
			// through getString.
			Iterator sIterator = ttt.keys();
			while (sIterator.hasNext()) {
				String it = sIterator.next().toString();
				parts.add(new StringPart(it, ttt.getString(it), "utf-8"));
			}
			// Files are named file0, file1 and so on in list order; an empty list sends only the
			// text parts.
			for(int i=0;i<filePath.size();i++){
				parts.add(new FilePart("file"+i, new File((filePath.get(i)
						.getPath()))));
			}
				url=myAbst.getUrl();
				postMethod = new PostMethod(url);
				Part[] parts_files = (Part[]) parts.toArray(new Part[] {});
				postMethod.setRequestEntity(new MultipartRequestEntity(parts_files,postMethod.getParams()));
				HttpClient client = new HttpClient();
				// Only connection setup is bounded, at 20*1000 = 20000 ms; no limit is set here
				// for reading the response.
				client.getHttpConnectionManager().getParams().setConnectionTimeout(20*1000);
				int status =client.executeMethod(postMethod);
				// A status other than 200 sets no code, so erroCode keeps the value it had on
				// entry and the checks after the finally decide from that.
				if(status == 200){
					bis = new BufferedInputStream(postMethod.getResponseBodyAsStream());
					byte[] strb=readInputStream(bis);
					result=new String(strb, "UTF-8");
					// Removes any byte-order mark character so that decryption receives only the
					// body text.
					result=result.replace("\ufeff", "");
					LogTools.printLog(TAG, "UTF-8 reuslt--"+result);
					if(!StringUtils.isEmpty(result)){
						result=DES.decrypt3DesNOIps(result,"");
					}
					// Success is marked only after reading and decryption have finished; an
					// exception in either goes to the catch and sets 1.
					myAbst.erroCode=0;
				}
        } catch (ConnectTimeoutException e) {
        	result="";
        	myAbst.erroCode=2;
        	if(e!=null) LogTools.printLog(TAG, url+"\n e为："+e.toString());
        }  catch (Exception e) {
        	result="";
        	myAbst.erroCode=1;
        	if(e!=null) LogTools.printLog(TAG, url+"\n e为："+e.toString());
        }finally {
        	if (bis != null) {
				try {
					if(postMethod!=null)
						postMethod.releaseConnection();
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        LogTools.printLog(TAG,"reuslt--"+result);
        // With code 0, an empty decrypted result becomes failure 1; otherwise the text must parse
        // as a JSON object, which is stored through setData. Any other code forces an empty return
        // value.
        if(myAbst.erroCode==0 ){
        	if(StringUtils.isEmpty(result)){
        		myAbst.erroCode=1;
        	}else if(myAbst.erroCode==0){
        		try {
					myAbst.setData(new JSONObject(result));
				} catch (JSONException e) {
					myAbst.erroCode=1;
					e.printStackTrace();
				}
        	}
        }else{
        	result="";
        }
		return result;
    }
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes the stream, so the
	 * caller gets the whole body as bytes.
	 */
	public static byte[] readInputStream(BufferedInputStream inStream)
			throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
	
	/**通过 HttpURLConnection 上传 filePath 中的第一个文件
	 * @param postUrl 服务器地址
	 * @return 服务器返回的 errmsg，出错时返回“提交失败”
	 */
	public String uploadFile(String postUrl, String fid, String typeid, String subject, String message, List<File> filePath) {
		// Starts as the failure text. Any exception, including an empty filePath list failing at
		// get(0), is swallowed and returns it unchanged.
		String result = "提交失败";
		try {
			String reuslt_msg = "";
			int bytesRead, bufferSize;
			byte[] buffer;
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			URL url = new URL(postUrl);

			//记性Http请求
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setDoOutput(true);//设置可向服务器流出
			httpURLConnection.setDoInput(true);//设置可从服务器流入
			httpURLConnection.setUseCaches(false); //设置不使用缓存
			httpURLConnection.setRequestMethod("POST");//设置请求方式为post请求.
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");//Connetion:Keep-Alive 表示新建立的链接维持不关闭，客户端可以继续通过该连接发送请求。
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			/** 设置请求数据类型对象   multipart/form-data：设置上传文件类型. */
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);//主体各部分以 --boundary 行分隔，最后以 --boundary-- 行结束
			// Sets a policy for the calling thread that detects disk and network access and only
			// logs it, so network use on this thread is reported rather than rejected.
			StrictMode.ThreadPolicy myThreadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
			StrictMode.setThreadPolicy(myThreadPolicy);
			//获取该对象对应的输出流.
			DataOutputStream ds  = new DataOutputStream(httpURLConnection.getOutputStream());
			// Body layout for boundary *****: --*****, CRLF, the Content-Disposition header, an
			// empty line, the raw file bytes, CRLF, then --*****-- closing the body.
			ds.writeBytes(twoHyphens + boundary + lineEnd);
			ds.writeBytes("Content-Disposition: form-data; " +"name=\"file\";filename=\"biu图片\"" + lineEnd);
			ds.writeBytes(lineEnd);
			FileInputStream fStream = new FileInputStream(filePath.get(0));
			/* 设置每次写入8*1024bytes */
			bufferSize = 8192;
			buffer = new byte[bufferSize];
			/* 从文件读取数据至缓冲区 */
			while ((bytesRead = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, bytesRead);
			}
			//添加结束
			ds.writeBytes(lineEnd);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			fStream.close();
			ds.close();
			InputStream is = httpURLConnection.getInputStream();
			int ch;
			//返回结果 保存到StringBuffer并生成字符串
			StringBuffer b = new StringBuffer();
			// Each byte read becomes one char, so the reply text is built byte for byte before
			// decryption.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			String response = b.toString();
			LogTools.printLog(TAG, "上传文件结果：" + response);
			// An empty reply returns an empty string rather than the failure text. Otherwise
			// errmsg from the decrypted JSON is returned whether or not StringUtils.JSONOK accepts
			// it, and a missing errmsg gives an empty string.
			if(StringUtils.isEmpty(response)){
				result="";
			}else{
				response=DES.decrypt3DesNOIps(response,"");
				LogTools.printLog(TAG, "上传文件结果222："+response);
				JSONObject jos=new JSONObject(response);
				try {
					reuslt_msg = jos.getString("errmsg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(StringUtils.JSONOK(jos)){
					result=reuslt_msg;
				}else{
					result=reuslt_msg;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
}
