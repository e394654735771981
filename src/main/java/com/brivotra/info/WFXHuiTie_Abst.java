/*
 * Sends a reply to a thread on the newreply endpoint, optionally quoting a post and attaching
 * files. One constructor takes a numeric tid, the other a string tid plus the quoted post id, and
 * getParams prefers the string form. The paths list set through setPaths becomes a "filedata" JSON
 * array when it is non-empty. setData maps a reply StringUtils.JSONOK accepts to erroCode 0 and
 * any other non-null reply to 1.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.brivotra.activity.WFX_DelActivity;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFXHuiTie_Abst extends MyHttpAbst {

	
	private int tid;
	private String message;
	private List<String> paths;
	private String auth,tidString,pid;

	public WFXHuiTie_Abst(int tid, String message,String auth) {
		super();
		this.tid = tid;
		this.message = message;
		this.auth=auth;
	}
	
	public WFXHuiTie_Abst(String tid, String pid, String message,String auth) {
		super();
		this.tidString = tid;
		this.pid=pid;
		this.message = message;
		this.auth=auth;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip
				+ "newreply";
	}

	

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		try {
			// Example: built with the int constructor and tid 123, tidString is null, so "123" is
			// sent; with the string constructor its value is sent and the int tid, 0, is ignored.
			obj.put("tid", tidString != null ? tidString : String.valueOf(tid));
			// With the int constructor pid is null, and org.json's put with a null value removes
			// the key, so no repquote is sent.
			obj.put("repquote", pid);
			obj.put("message", message);
			obj.put("auth", auth);
			obj.put("adddynamic", "yes");
			obj.put("platform", "android");

			// paths has no initial value, so setPaths must supply a list before this call; a null
			// list throws here, and the catch returns the object without filedata or the
			// statistical fields.
			if (paths.size() > 0) {

				JSONArray s = new JSONArray(paths);

				obj.put("filedata", s);

			}

			obj = Util.getStatisticalData(obj);
			
			XYLog.i("NewreplyInfo  obj: " + obj.toString(), "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {

		// Kept before the null check, so relust always holds the raw reply; a null reply leaves
		// erroCode unchanged.
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!StringUtils.JSONOK(jsonObject)) {
				erroCode = 1;
				return;
			}

			erroCode = 0;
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
