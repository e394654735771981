/*
 * Posts a reply to a thread through newreply, optionally quoting a post and attaching files. One
 * constructor takes a numeric thread id, the other a string thread id plus the quoted post id;
 * requestParams sends whichever id form was given, and responseData stores the status and, on
 * failure, the message.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.brivotra.newbbs.acty.DelActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewreplyInfo implements Info {
	private String responseString;
	private int tid;
	private String tidString;
	private String pid;
	private String message;
	private String auth;
	private List<String> paths;
	
	
	
	public NewreplyInfo(int tid, String message, String auth)
	{
		this.tid = tid;
		this.message = message;
		this.auth = auth;
	}
	public NewreplyInfo(String tidString, String pid, String message, String auth)
	{
		this.tidString = tidString;
		this.pid=pid;
		this.message = message;
		this.auth = auth;
	}
	
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "newreply";
	}
	
	public List<String> getPaths() {
		return paths;
	}
	public void setPaths(List<String> paths) {
		this.paths = paths;
	}
	
	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			// The string id wins whenever it is non-null, so with the second constructor tidString
			// is sent and the int tid, left 0, is ignored.
			obj.put("tid", tidString != null ? tidString : String.valueOf(tid));
			// With the first constructor pid is null, and org.json leaves a key out when put with
			// a null value, so no quote is sent.
			obj.put("repquote", pid);
			obj.put("message", message);
			obj.put("auth", auth);
			obj.put("adddynamic", "yes");
			obj.put("platform", "android");
			// setPaths must be called before this; a null list throws here, the exception is
			// caught, and the object is returned without filedata or the statistics step.
			if(paths.size()>0){
				JSONArray s=new JSONArray(paths);
				obj.put("filedata", s);
			}
			
			obj = Util.getStatisticalData(obj);
			XYLog.i("NewreplyInfo  obj: " + obj.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	public int errcode;
	public String errmsg;
	@Override
	public void responseData(JSONObject jsonObject) {
		responseString =jsonObject.toString();
		try {
			errcode = jsonObject.getInt("errcode");
			// errmsg is only read when errcode is non-zero, and a missing errcode leaves errcode
			// at its previous value.
			if(errcode != 0)
				errmsg = jsonObject.getString("errmsg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public String requestResult() {
		return responseString;
	}
	
	@Override
	public String getMessage() {
		return null;
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}
	@Override
	public void setRequestResult(String result) {}
	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getErrcode() {
		return errcode;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	
	
}
