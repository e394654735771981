/*
 * Fetches the logged-in user's profile using auth, uid and an optional editmode, parses it into a
 * new UserItem and installs that item as the application-wide user. Before installing, it
 * reconciles mobile and email with the profile's status flags, carries auth and status over from
 * the previous user item, and writes a changed mobile into the local account table. getUserItem
 * and getEmailstatus expose the parsed results; requestResult and getMessage report errcode and
 * errmsg.
 */
package com.obnomex.usecenter.info;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.BindMobileItem;
import com.obnomex.usecenter.item.UserItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Description: 查找会员资料    得到新的userItem
 */
public class ProfileInfo implements Info {
	private String errcode;
	/**
	 * Default text returned by getMessage until a failing response supplies errmsg.
	 */
	private String errmsg = "信息获取失败！";
	private Gson gson = new Gson();
	private String editmode;
	private UserItem userItem;
	//校验邮箱状态
	private String emailstatus = "";
	private Context context;
	
	public ProfileInfo(Context mContext){
		context = mContext;
	}
	
	@Override
	public String requestUrl() {
		String url = ConstString.login_bbs_register_Ip + "profile";
		return url;
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("uid", AppApplication.getUserItem().getUid());
			jsonObject.put("editmode", editmode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		XYLog.i("ProfileInfo", "responseData::::::::::::::"+jsonObject);
		try {
			errcode = jsonObject.getString("errcode");
			if ("0".equals(errcode)) {
				userItem = gson.fromJson(jsonObject.getJSONObject("profile").toString(), UserItem.class);
				//如果中间有绑定手机则修改手机和时间
				JSONObject jsonObject2 = jsonObject.getJSONObject("profile");
				// mobilestatus 1 overwrites mobile and dateline from bind_mobile when that object
				// exists; 0 clears both; any other value keeps what the profile parse produced.
				if (1 == jsonObject2.getInt("mobilestatus")) {
					if (jsonObject2.optJSONObject("bind_mobile") != null) {
						BindMobileItem bindMobileItem = gson.fromJson(jsonObject2.getJSONObject("bind_mobile").toString(), BindMobileItem.class);
						userItem.setMobile(bindMobileItem.getMobile());
						userItem.setDateline(bindMobileItem.getDateline());
					}					
				} else if (jsonObject2.getInt("mobilestatus") == 0) {
					userItem.setMobile("");
					userItem.setDateline("");
				}
				//如果emailstatus为0就把邮箱清除
				emailstatus = jsonObject2.getString("emailstatus");
				if("0".equals(emailstatus)){
					userItem.setEmail("");
				}
				//auth沿用上一次的
				userItem.setAuth(AppApplication.getUserItem().getAuth());
				//沿用上一次的状态
				userItem.setStatus(AppApplication.getUserItem().getStatus());
				
				/**
				 * 手机号有变化时更新数据库
				 */
				if(!TextUtils.isEmpty(userItem.getMobile()) && (TextUtils.isEmpty(AppApplication.getUserItem().getMobile()) || !AppApplication.getUserItem().getMobile().equals(userItem.getMobile()))){
					//更新数据库
					String sql = "update account set phone="+DatabaseUtils.sqlEscapeString(userItem.getMobile())+" where uid="+DatabaseUtils.sqlEscapeString(String.valueOf(userItem.getUid()));
					 // Runs only when the new mobile is non-empty and the stored one is empty or
					 // different, e.g. stored empty and new set; both values pass through
					 // sqlEscapeString before being joined into the SQL.
					 DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
				}
				
				// Set last so every adjustment above is part of the installed user; a
				// JSONException earlier skips this and keeps the old user item.
				AppApplication.setUserItem(userItem);
				
				
			} else {
				errmsg = jsonObject.getString("errmsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回校验邮箱状态
	 * @return
	 */
	public String getEmailstatus(){
		return emailstatus;
	}
	
	public UserItem getUserItem(){
		return userItem;
	}
	
	public void setEditmode(String editmode){
		this.editmode = editmode;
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
