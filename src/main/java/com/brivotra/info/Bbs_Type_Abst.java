/*
 * Requests the thread-type options for one forum fid and splits the reply into three lists.
 * getParams sends fid plus whatever Util.getStatisticalData adds. setData sets erroCode from
 * StringUtils.JSONOK. On success it fills dataList from threadtypes.types, dataList1 and dataList2
 * from typelists.type1 and type2, and required from threadtypes.required. The three lists are
 * created once in the constructor and refilled in place, so callers holding them see the new
 * contents.
 */
package com.brivotra.info;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.entity.SendType;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Bbs_Type_Abst extends MyHttpAbst{
	private int fid;
	/**
	 * Each list is cleared and refilled only when StringUtils.isList on its parsed array is false;
	 * otherwise it keeps the items from the previous reply.
	 */
	public List<SendType> dataList,dataList1,dataList2;
	public int required=0;
	public Bbs_Type_Abst(int fid) {
		this.fid=fid;
		dataList = new ArrayList<SendType>();
		dataList1 = new ArrayList<SendType>();
		dataList2 = new ArrayList<SendType>();
	}
	@Override
	public String getUrl() {
		return "http://bbs.example/mocuz/index.php?mod=post";
	}
	@Override
	public JSONObject getParams() {
		JSONObject params=new JSONObject();
		try {
			params.put("fid", fid);
			// getStatisticalData returns the object used from here on, so its result replaces
			// params instead of being dropped.
			params = Util.getStatisticalData(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void setData(JSONObject obj) {
		relust=obj;
		if (obj!=null) {
			try {
				// A missing errmsg only prints a stack trace; errMsg keeps its earlier value and
				// parsing goes on.
				errMsg=obj.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(StringUtils.JSONOK(obj)==false){
				erroCode=1;
			}else{
				erroCode=0;
				relust=obj;
				try {
					JSONObject threadtypes=obj.getJSONObject("threadtypes");
					if (threadtypes!=null) {
						try {
							// required falls back to 0 when the key is missing or not an int.
							this.required=threadtypes.getInt("required");
						} catch (Exception e) {
							this.required=0;
							e.printStackTrace();
						}
						List<SendType> types = null;
						try {
							types= gson.fromJson(threadtypes.getJSONArray("types").toString(), new TypeToken<List<SendType>>() {}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!StringUtils.isList(types)) {
							dataList.clear();
							dataList.addAll(types);
						}
						JSONObject typelists=threadtypes.optJSONObject("typelists");
						// typelists is optional: optJSONObject gives null when it is absent, which
						// leaves dataList1 and dataList2 unchanged.
						if (typelists!=null&&typelists.length()>0) {
							List<SendType> type1 = null;
							List<SendType> type2 = null;
							try {
								type1=gson.fromJson(typelists.getJSONArray("type1").toString(), new TypeToken<List<SendType>>() {}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								type2=gson.fromJson(typelists.getJSONArray("type2").toString(), new TypeToken<List<SendType>>() {}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!StringUtils.isList(type1)) {
								dataList1.clear();
								dataList1.addAll(type1);
							}
							if (!StringUtils.isList(type2)) {
								dataList2.clear();
								dataList2.addAll(type2);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure after the success check, such as a missing threadtypes object,
					// turns the result into erroCode 1 even though JSONOK passed.
					erroCode=1;
				}
			}
		}
	}
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	
	
	
}
