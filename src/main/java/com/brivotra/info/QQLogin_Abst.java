/*
 * Logs a user in with a QQ openid and installs the result as the current user. getParams sends the
 * openid along with whatever Util.getStatisticalData adds. When StringUtils.JSONOK_Code accepts
 * the reply, setData clears the push tags and copies the returned fields into a new UserItem with
 * status "1". It then remembers the previously active uid, stores the new user in AppApplication,
 * rewrites the local account table and broadcasts "broad_update_login_state". erroCode is 0 only
 * when every step completes; a rejected reply or any thrown exception sets it to 1.
 */
package com.brivotra.info;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class QQLogin_Abst extends MyHttpAbst
{
	private int times = 1;
	private  Activity mContext;
	private int uid;
	private String username;
	private String password;
	private String avatar;
	private String auth;
	private String ttauth;
	private String houseauth;
	private String sightml;
	private String gender;
	private String affectivestatus;//婚姻状态
	private String birth;
	private String isperfect;
	private String credits;
	private String grouptitle;
	private String mobile;
	
	
	private boolean hasVerify = false;
	private UserItem userItem;
	/**
	 * Stays empty unless a user with status "1" was active before this login; saveUserInfoToSQLite
	 * uses it to set that account's status to 0.
	 */
	private String lastUID = "";
	private String answer;
	private int questionid;
	
	private String qq_openid;
	
	public QQLogin_Abst(String qq_openid)
	{
		super();
		
		this.qq_openid = qq_openid;
	}

	@Override
	public String getUrl()
	{
		return "http://forum.example/mocuz/index.php?mod=member_internet";
	}

	@Override
	public JSONObject getParams()
	{
		JSONObject obj = new JSONObject();

		try
		{

			obj.put("qq_openid", qq_openid);

			obj = Util.getStatisticalData(obj);
			LogTools.printLog("QQLogin_Abst  obj: " + obj.toString());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject)
	{

		// Set before any check, so relust holds the raw reply on every path, including null; a
		// null reply leaves erroCode untouched.
		relust = jsonObject;
		if (jsonObject != null)
		{
			try
			{
				// optString gives an empty string instead of throwing when errmsg is absent.
				errMsg = jsonObject.optString("errmsg");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (!StringUtils.JSONOK_Code(jsonObject))
			{
				erroCode = 1;
				return;
			}

			try
			{
				// 清除push标签
				AppApplication.getInstance().deleteBaiDuTags();

				// getInt throws when uid is missing or not numeric, so the catch sets erroCode 1
				// before the new user is installed; the push tags are already cleared by then.
				uid = jsonObject.getInt("uid");
				username = jsonObject.optString("username");
				avatar = jsonObject.optString("avatar");
				auth = jsonObject.optString("auth");
				ttauth = jsonObject.optString("ttauth");
				houseauth = jsonObject.optString("houseauth");
				sightml = jsonObject.optString("sightml");
				gender = jsonObject.optString("gender");
				affectivestatus = jsonObject.optString("affectivestatus");
				birth = jsonObject.optString("birth");
				isperfect = jsonObject.optString("isperfect");
				credits = jsonObject.optString("credits");
				grouptitle = jsonObject.optString("grouptitle");
				mobile = jsonObject.optString("mobile");

				userItem = new UserItem();
				// The + "" turns each value into a String; for example, uid 42 becomes "42".
				userItem.setUid(uid + "");
				userItem.setStatus("1");
				userItem.setUsername(username + "");
				userItem.setPassword(password + "");
				userItem.setAvatar(avatar + "");
				userItem.setAuth(auth + "");
				userItem.setTtauth(ttauth + "");
				userItem.setHouseauth(houseauth + "");
				userItem.setSightml(sightml + "");
				userItem.setGender(gender + "");
				userItem.setAffectivestatus(affectivestatus + "");;
				userItem.setBirth(birth + "");
				userItem.setIsperfect(isperfect + "");
				userItem.setCredits(credits + "");
				userItem.setGrouptitle(grouptitle + "");
				userItem.setMobile(mobile + "");
				


				// Only an active previous user (status "1") is recorded, so a stored user who is
				// not active is not demoted.
				if (AppApplication.getUserItem() != null)
				{
					if (AppApplication.getUserItem().getStatus().equals("1"))
					{
						lastUID = AppApplication.getUserItem().getUid();
					}

				}

				// Must come before saveUserInfoToSQLite, which reads the uid back through
				// AppApplication.getUserItem().
				AppApplication.setUserItem(userItem);

				saveUserInfoToSQLite();

				// Sent only after the user and the local table are updated.
				Intent broadIntent = new Intent();
				broadIntent.setAction("broad_update_login_state");
				AppApplication.getMyContext().sendBroadcast(broadIntent);

				erroCode = 0;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				erroCode = 1;
				
			}
		}

	}

	// 用户信息保存到本地数据库sqlite
	private void saveUserInfoToSQLite()
	{

		AppApplication.getSQLHelper();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("status", "1");
		values.put("name", username);
		values.put("password", password);// 保存密码
		values.put("avatar", avatar);
		values.put("auth", auth);
		values.put("ttauth", ttauth);
		// usergroup, phone and email are stored empty; the mobile number from the reply goes only
		// into the UserItem.
		values.put("usergroup", "");
		values.put("phone", "");
		values.put("email", "");

		// The previous active account is set to status 0 before the new row is written.
		if (!TextUtils.isEmpty(lastUID))
		{// 先将上一个登录用户置为0
			String upDataSql = "update account set " + "status=" + 0 + " where uid=" + lastUID;
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		}

		// When the lookup returns a list, the existing row for this uid is deleted, and the insert
		// below writes a fresh row in its place.
		String sql = "select * from account where uid=" + AppApplication.getUserItem().getUid();
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
		if (list != null)
		{
			// 表里面有该账号了,该账号之前有登录过，删除该账号
			sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);

	}
}
