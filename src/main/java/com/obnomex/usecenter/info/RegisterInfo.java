/*
 * Sends a registration request built from the values given to its setters, with an optional avatar
 * file, and reads back errcode plus either the new uid or an error message. setParam sets
 * username, password and email in one call. The request JSON passes through
 * Util.getStatisticalData before it is returned.
 */
package com.obnomex.usecenter.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 注册请求
 */
public class RegisterInfo implements Info {

	private String username;
	private String password;
	private String email;
	private String regtype;
	private String mobile;
	private int uid;
	private String errcode;
	private String errmsg;
    private String code;//验证码

	private final String TAG = "RegisterInfo";//日志TAG
	private String path = "";
	
	@Override
	public String requestUrl() {
		String str = ConstString.login_bbs_register_Ip + "register";
		return str;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", username);
			jsonObject.put("password", password);
			jsonObject.put("email", email);
			jsonObject.put("regtype", regtype);
			jsonObject.put("mobile", mobile);
			jsonObject.put("code", code);
			// path starts empty, so an avatar entry is added only after setPath with a non-empty
			// value; the File object itself is put under avatar.
			if(!TextUtils.isEmpty(path)){
				File f = new File(path);
				jsonObject.put("avatar", f);
			}			
			jsonObject.put("agreebbrule", true);
			// The returned object is whatever getStatisticalData gives back, so any later
			// additions must go to this reassigned reference.
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 日志中不输出密码
		XYLog.i(TAG, "requestParams--->username="+username);
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		XYLog.i(TAG, "responseData-->"+jsonObject);
		try {
			errcode = jsonObject.getString("errcode");
			if ("0".equals(errcode)) {
				// uid stays 0 unless errcode is "0" and the response holds an int uid.
				uid = jsonObject.getInt("uid");
			} else {
				errmsg = jsonObject.getString("errmsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回uid
	 * @return
	 */
	public int getUid(){
		return uid;
	}
	
	public void setUsername(String username){
		this.username = username;
	}
	
	public void setPassword(String password){
		this.password =password;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public void setRegtype(String regtype){
		this.regtype = regtype;
	}
	
	public void setMobile(String mobile){
		this.mobile = mobile;
	}
	
	public void setParam(String userName,String psd,String email){
		this.username = userName;
		this.password = psd;
		this.email = email;
	}
	
	public void setCode(String code){
		this.code = code;
	}
	
	public String getUsername(){
		return username;
	}
	
	public String getPassword(){
		return password;
	}
	
	@Override
	public String requestResult() {
		return errcode;
	}

	@Override
	public String getMessage() {
		return errmsg;
	}

	@Override
	public void setRequestResult(String data) {

	}

	@Override
	public void getFromDb(JSONArray args) {

	}
}
