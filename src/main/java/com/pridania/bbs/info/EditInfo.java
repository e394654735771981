/*
 * Loads and submits edits to a forum post through the editpost endpoint. Setters fill the post
 * ids, subject, message and optional form extras; requestParams flattens them into one JSON form
 * and adds the submit flag only when editsubmit is set. responseData reads the post's fid, tid,
 * subject, message, first flag and the thread typeid back into the same fields, so a reply
 * overwrites what was sent.
 */
package com.pridania.bbs.info;

import android.text.TextUtils;
import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 模型，获取编辑的信息
 * 
 */
public class EditInfo implements Info {
	private String typeid;
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getFrist() {
		return frist;
	}
	public void setFrist(String frist) {
		this.frist = frist;
	}
	public ArrayList<MyListItem> getChecks() {
		return checks;
	}
	public void setChecks(ArrayList<MyListItem> checks) {
		this.checks = checks;
	}
	public ArrayList<List<String>> getImgs() {
		return imgs;
	}
	public void setImgs(ArrayList<List<String>> imgs) {
		this.imgs = imgs;
	}
	public ArrayList<FcItem> getFcItems() {
		return fcItems;
	}
	public void setFcItems(ArrayList<FcItem> fcItems) {
		this.fcItems = fcItems;
	}
	private String frist;
	private ArrayList<MyListItem> checks;
	private ArrayList<List<String>> imgs;
	private ArrayList<FcItem> fcItems;
	private String editsubmit;
	public String getEditsubmit() {
		return editsubmit;
	}
	public void setEditsubmit(String editsubmit) {
		this.editsubmit = editsubmit;
	}
	private String responseString;
	private String auth;
	private String pid;
	private String Fid;
	private String Tid;
	private String Subject;
	private String Message;
	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getFid() {
		return Fid;
	}
	public void setFid(String fid) {
		Fid = fid;
	}
	public String getTid() {
		return Tid;
	}
	public void setTid(String tid) {
		Tid = tid;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public void setMessage(String message) {
		Message = message;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "editpost";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject=new JSONObject();
		try {
			// Each FcItem becomes one top-level pair, id as key and name as value; the loop runs
			// only when StringUtils.isList returns false for the list.
			if (!StringUtils.isList(fcItems)) {
				for (int i = 0; i < fcItems.size(); i++) {
					jsonObject.put(fcItems.get(i).getId(),fcItems.get(i).getName());
				}
			}
			if (!StringUtils.isList(checks)){
				for (int i = 0; i < checks.size(); i++) {
					// Each check item's value is wrapped in a JSONArray under its key; a later
					// item with the same key replaces an earlier one.
					JSONArray s=new JSONArray(checks.get(i).getValue());
					jsonObject.put(checks.get(i).getKey(),s);
				}
			}
			// These fixed fields are written after the extras, so an extra keyed auth, fid, tid,
			// pid, subject or message is overwritten.
			jsonObject.put("auth", auth);
			jsonObject.put("fid", Fid);
			jsonObject.put("tid", Tid);
			jsonObject.put("pid", pid);
			jsonObject.put("subject", Subject);
			jsonObject.put("message", Message);
			jsonObject = Util.getStatisticalData(jsonObject);
			// The flag is added after the statistics step and is always "yes"; any non-empty
			// editsubmit value triggers it.
			if (!TextUtils.isEmpty(editsubmit)){
				jsonObject.put("editsubmit", "yes");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("ccc", "请求参数=="+jsonObject.names());
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println(jsonObject.toString());
		try {
			JSONObject object=jsonObject.getJSONObject("postinfo");
			// fid and tid arrive as numbers and are kept as strings; a missing key stops the
			// remaining reads but fields already set stay changed.
			Fid=object.getInt("fid")+"";
			Tid=object.getInt("tid")+"";
			Subject=object.getString("subject");
			Message=object.getString("message");
			frist=object.getString("first");
			typeid=jsonObject.getJSONObject("thread").getString("typeid");
			XYLog.i("url",Message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set outside the try so the raw reply is kept even when postinfo or thread can't be
		// parsed.
		responseString=jsonObject.toString();
	}
	
	@Override
	public String requestResult() {
		return responseString;
	}
	
	@Override
	public String getMessage() {
		// After responseData this holds the post body from the server rather than the text given
		// to setMessage.
		return Message;
	}
	
	@Override
	public void getFromDb(JSONArray jsonArray) {
		
	}
	@Override
	public void setRequestResult(String result) {}
}
