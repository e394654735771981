/*
 * Fetches the forum_post option list for a forum fid and parses optionlist into NewBbsthreadInfo
 * items. getParams sends fid along with the statistical fields. setData keeps the raw reply text
 * in response and exposes the parsed items through getList.
 */
package com.brivotra.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.ConstString;
import com.brivotra.entity.NewBbsthreadInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPostInfo extends MyHttpAbst{
	private int fid;
	private ArrayList<NewBbsthreadInfo> list;
	private String response;
	public NewPostInfo(int fid){
		this.fid=fid;
	}
	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip+"forum_post";
	}
	@Override
	public JSONObject getParams() {
		JSONObject obj=new JSONObject();
		try {
			Log.i("ccc", fid+"");
			obj.put("fid", fid);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void setData(JSONObject obj) {
		response=obj.toString();
		try {
			Log.i("ccc", response);
			// erroCode is set to 0 before parsing, so a missing optionlist still reports success
			// while list keeps its previous value.
			erroCode=0;
			list=gson.fromJson(obj.getString("optionlist"), new TypeToken<List<NewBbsthreadInfo>>(){}.getType());
			Log.i("ccc", "list="+list.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public ArrayList<NewBbsthreadInfo> getList() {
		return list;
	}
	public void setList(ArrayList<NewBbsthreadInfo> list) {
		this.list = list;
	}
	
	
	
}
