/*
 * Posts a reply to a thread through the newreply endpoint, optionally quoting a post pid and
 * attaching file paths. The int constructor stores both tid and its string form; the String
 * constructor sets only tidString and pid, which leaves tid at 0. getParams sends tidString, so
 * setTid does not change what is posted. setData maps errcode 888 to erroCode 888, a failed JSONOK
 * to 1, and anything else to 0.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiTie_Abst extends MyHttpAbst{
	private int tid;
	private String tidString,pid;
	private String auth,message;
	/**
	 * getParams reads paths.size(), so setPaths must run first; a non-empty list is sent as the
	 * filedata array.
	 */
	private List<String> paths;
	public HuiTie_Abst(int tid,String message,String auth){
		this.tid=tid;
		this.tidString=String.valueOf(tid);
		this.message=message;
		this.auth=auth;
	}
	public HuiTie_Abst(String tid,String pid,String message,String auth){
		this.tidString=tid;
		this.pid=pid;
		this.message=message;
		this.auth=auth;
	}
	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"newreply";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj=new JSONObject();
		try {
			obj.put("tid", tidString);
			// With the int constructor pid is null, and org.json's put with a null value leaves
			// the key out, so repquote is sent only for quoted replies.
			obj.put("repquote", pid);
			obj.put("message", message);
			obj.put("auth", auth);
			obj.put("adddynamic", "yes");
			obj.put("platform", "android");
			obj.put("types", "thread");
			if(paths.size()>0){
				JSONArray pathArray = new JSONArray(paths);   
				obj.put("filedata", pathArray);
			}
			obj = Util.getStatisticalData(obj);
			// 日志中不输出登录凭证
			JSONObject logObj = new JSONObject(obj.toString());
			logObj.remove("auth");
			XYLog.i("NewreplyInfo  obj: "+logObj.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	@Override
	public void setData(JSONObject obj) {
		relust=obj;
		if (obj!=null) {
			try {
				errMsg=obj.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// The 888 check runs before JSONOK so that this code is reported on its own and
				// not folded into the generic failure 1.
				if("888".equals(obj.getString("errcode"))){
					erroCode=888;
					return;
				}
				if(StringUtils.JSONOK(obj)==false){
					erroCode=1;
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This line is also reached when errcode is missing, because the JSONException is only
			// logged.
			erroCode=0;
		}
	}
	public List<String> getPaths() {
		return paths;
	}
	public void setPaths(List<String> paths) {
		this.paths = paths;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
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
	
	
	
}
