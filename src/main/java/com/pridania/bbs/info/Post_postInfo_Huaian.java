/*
 * Builds the request for posting a new thread to the "newthread" endpoint with a type id plus two
 * further type values, and records the reply. The values come from the constructor or from the
 * typeid1/typeid2 setters. requestParams turns them and the path list into JSON, passes the result
 * through Util.getStatisticalData and logs it. responseData stores the raw reply text, errcode and
 * errmsg for the caller to read afterwards.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.brivotra.utils.LogTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发表新帖
 */
public class Post_postInfo_Huaian implements Info {
	private int fid;				   //版块id
	private String subject;			   //发表信息的标题
	private String message;			   //主题，发表的信息
	private String auth;			   //发表权限
	private int typeid;				   //分区
	/**
	 * Sent as "type1"; typeid2 below is sent as "type2".
	 */
	private int typeid1;				   //分区
	private int typeid2;				   //分区
	private ArrayList<String> paths;   //文件路径集合
	private String[] array;
	private String responseString;
	public int code;
	public String errmsg;
	
	

	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	/**
	 * 构造方法
	 * @param fid				版块ID
	 * @param subject			发表信息的标题
	 * @param message			主题，发表的信息
	 * @param auth				发表权限
	 * @param typeid			分区
	 * @param paths				文件路径集合
	 */
	public Post_postInfo_Huaian(int fid,String subject,String message,String auth,int typeid,int typeid1,int typeid2,ArrayList<String> paths){
		this.fid = fid;
		this.subject = subject;
		this.message = message;
		this.auth = auth;
		this.typeid = typeid;
		this.typeid1 = typeid1;
		this.typeid2 = typeid2;
		this.paths = paths;
	}
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"newthread";
	}
	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		// filedata is built from paths here, before the try block.
		JSONArray s = new JSONArray(paths);
		try {
			obj.put("fid", fid);
			obj.put("subject", subject);
			obj.put("message", message);
			obj.put("auth", auth);
			obj.put("typeid", typeid);
			obj.put("type1", typeid1);
			obj.put("type2", typeid2);
			for(int i=0;i<paths.size();i++){
				arr.put(paths.get(i));
			}
			obj.put("filedata", s);
			// The returned object replaces obj and is what gets logged and returned; on any
			// exception the partly filled obj is returned instead.
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogTools.printLog("obj:"+obj.toString());
		return obj;
	}
	@Override
	public void responseData(JSONObject jsonObject) {
		// Stored before parsing, so requestResult returns the raw reply even when errcode is
		// missing.
		responseString = jsonObject.toString();
		try {
			// A missing errcode skips errmsg and leaves code at its earlier value.
			code = jsonObject.getInt("errcode");
			try {
				// The inner catch keeps a missing errmsg from affecting code.
				errmsg=jsonObject.getString("errmsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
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
	public void setRequestResult(String result) {
	}
	public int getTypeid1() {
		return typeid1;
	}
	public void setTypeid1(int typeid1) {
		this.typeid1 = typeid1;
	}
	public int getTypeid2() {
		return typeid2;
	}
	public void setTypeid2(int typeid2) {
		this.typeid2 = typeid2;
	}
	
}
