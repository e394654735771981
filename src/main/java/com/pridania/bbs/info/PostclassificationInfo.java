/*
 * Fetches the thread types a forum offers by sending the forum id to the "post" endpoint.
 * responseData reads sortid, a required flag and the list of types from the threadtypes object of
 * the reply. The caller reads these afterwards through getArraypost, isRequiredFlag and getSortid,
 * and reads code for the result.
 */
package com.pridania.bbs.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.bbs.bean.Post_classification;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostclassificationInfo implements Info {
	
	private String responseString;
	private int fid;
	private ArrayList<Post_classification> arraypost;
	public int code;
	/**
	 * Starts false and is only ever set to true, so it stays true across later replies.
	 */
	private boolean requiredFlag=false;
	private String sortid;
	
	public PostclassificationInfo(int fid){
		this.fid = fid;
		// Created once; responseData appends to it and never clears it, so a second response adds
		// its types after the first.
		arraypost = new ArrayList<Post_classification>();
	}
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"post";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fid", fid);
			obj = Util.getStatisticalData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		try {
			code = jsonObject.getInt("errcode");
			try {
				// Has its own try, so a missing sortid leaves sortid as it was and parsing goes
				// on.
				sortid = jsonObject.getJSONObject("threadtypes").getString("sortid");
				Log.i("ccc","sortid22=="+sortid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(code == 0){
				// getJSONObject throws on a missing key, so an absent threadtypes goes to the
				// outer catch instead of failing this check.
				if(jsonObject.getJSONObject("threadtypes") != null){
					if(!jsonObject.getJSONObject("threadtypes").isNull("required")){
						String msg=jsonObject.getJSONObject("threadtypes").getString("required");
						// The match ignores case: "True" or "TRUE" set the flag, and any other
						// text leaves it unchanged.
						if (!StringUtils.isEmpty(msg)&&"true".equals(msg.toLowerCase()))
						{
							requiredFlag=true;
						}
					}
					// Each entry needs an int id and a string name; a bad entry stops the loop and
					// keeps the types added before it.
					JSONArray arr = jsonObject.getJSONObject("threadtypes").getJSONArray("types");
					for(int i=0;i<arr.length();i++){
						Post_classification fication = new Post_classification();
						fication.setId(arr.getJSONObject(i).getInt("id"));
						fication.setName(arr.getJSONObject(i).getString("name"));
						arraypost.add(fication);
					}
				}
			}else{
				// On a non-zero errcode nothing is added and only errmsg is printed.
				System.out.println("获取发帖列表出错:"+jsonObject.getString("errmsg"));
			}
		} catch (Exception e) {
			LogTools.printLog(e.toString());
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

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public ArrayList<Post_classification> getArraypost() {
		return arraypost;
	}

	public void setArraypost(ArrayList<Post_classification> arraypost) {
		this.arraypost = arraypost;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	public boolean isRequiredFlag() {
		return requiredFlag;
	}
	public void setRequiredFlag(boolean requiredFlag) {
		this.requiredFlag = requiredFlag;
	}
	public String getSortid() {
		return sortid;
	}
	public void setSortid(String sortid) {
		this.sortid = sortid;
	}
	
}
