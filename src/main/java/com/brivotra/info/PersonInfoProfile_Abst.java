/*
 * Loads the signed-in user's profile from the profile endpoint and replaces the application-wide
 * UserItem with it. getParams sends the current auth, uid and editmode. setData parses "profile"
 * with Gson, and when the returned mobile number is non-empty and differs from the stored one, it
 * writes the number to the local account table before installing the new user.
 */
package com.brivotra.info;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoProfile_Abst extends MyHttpAbst{

	private Gson gson = new Gson();
	private UserItem userItem;
	
	private String editmode;
	
	@Override
	public String getUrl() {
		
		return ConstString.login_bbs_register_Ip + "profile";
	}

	@Override
	public JSONObject getParams() {
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("auth", AppApplication.getUserItem().getAuth());
			json.put("uid",  AppApplication.getUserItem().getUid());
			json.put("editmode", editmode);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json;
	}

	@Override
	public void setData(JSONObject j) {
		
		try
		{
			erroCode = Integer.parseInt(j.getString("errcode"));
			if(erroCode == 0)
			{
				userItem = AppApplication.getUserItem();
				userItem = gson.fromJson(j.getJSONObject("profile").toString(), UserItem.class);
				
				if(!TextUtils.isEmpty(userItem.getMobile())){
					
					// Compares against the user still held by AppApplication, so this check must
					// run before setUserItem replaces it below.
					if(TextUtils.isEmpty(AppApplication.getUserItem().getMobile()) || !AppApplication.getUserItem().getMobile().equals(userItem.getMobile())){
						
						// The phone value and uid are placed into the SQL text as they are, with
						// no quotes.
						String upDataSql = "update account set " +
					      		"phone="+userItem.getMobile()+
					      		" where uid="+userItem.getUid();
						DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
					}
				}
				
				// Reached only if parsing and any database update succeeded; otherwise the catch
				// leaves the application's user as it was.
				AppApplication.setUserItem(userItem);
				
				
			}
			else
			{
				errMsg = j.getString("errmsg");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

}
