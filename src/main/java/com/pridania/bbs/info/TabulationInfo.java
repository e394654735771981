/*
 * Requests the subforums of a forum by sending its id as "fid" to the "subforum" endpoint, and
 * keeps the reply only as raw text. The id comes from the constructor or setId and must be set
 * before requestParams. After responseData, the reply is read back through requestResult or
 * getResponse, which return the same string.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.bbs.bean.Bbs_bean_subforum;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：获取论坛版块信息接口
 *
 */
public class TabulationInfo implements Info {
	private String response;
	private ArrayList<Bbs_bean_subforum> array_subforum; 
	private int id;
	
	public TabulationInfo(int Id) {
		id = Id;
		array_subforum = new ArrayList<Bbs_bean_subforum>();
	}
	
	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip+"subforum";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject o = new JSONObject();
		try {
			o.put("fid", id);
			// The returned object replaces o; on an exception the partly filled o is returned.
			o = Util.getStatisticalData(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Stores the whole reply as a string without checking errcode, so an error reply is kept the
	 * same way.
	 */
	@Override
	public void responseData(JSONObject jsonObject) {
		//获取的获取论坛版块信息
		response = jsonObject.toString();
		System.out.println("\ufffd\u04f0\ufffd\ufffd"+jsonObject.toString());
	}
	
	@Override
	public String requestResult() {
		return response;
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public ArrayList<Bbs_bean_subforum> getArray_subforum() {
		return array_subforum;
	}

	public void setArray_subforum(ArrayList<Bbs_bean_subforum> array_subforum) {
		this.array_subforum = array_subforum;
	}
}
