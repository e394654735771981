/*
 * Logs in with a username and password, or with a QQ open id, and on success makes the returned
 * account the application's current user. requestParams builds the body from the values set
 * through the setters and qq_openid, and logs a copy without the password. responseData copies the
 * profile into a new UserItem, installs it in AppApplication, writes it to the account table and
 * broadcasts the login state change; on failure it only stores errmsg.
 */
package com.obnomex.usecenter.info;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @describe 登录的info 负责网络请求的
 *
 */
public class LoginInfo implements Info {

	private final String TAG = "LoginInfo";

	private int uid;
	private String auth;
	private String ttauth;
	private String houseauth;
	private String username;
	private String password;
	private String avatar; // 图像地址
	private String grouptitle;
	private String gender;
	private String sightml = "";
	private String affectivestatus;
	private String birth;
	private String credits;
	private String isperfect;
	private String mobile;

	private String errcode;
	/**
	 * Default returned by getMessage until a failed response supplies its own errmsg.
	 */
	private String errmsg = "登录失败";

	private UserItem userItem;
	private Activity mContext;

	private int times = 1;// 提交登录次数，为1时提交 lssubmit
	private int questionid;// 登录安全提问序号
	private String answer;// 提问答案
	private boolean hasVerify = false;

	/**
	 * Public and set directly; when non-empty the request is marked as a QQ login.
	 */
	public String qq_openid;

	/**
	 * uid of the previously logged-in account, whose row is marked as logged out when the new one
	 * is saved.
	 */
	private String lastUID = "";// 上次登录的账号id

	public LoginInfo(Context context) {
		// The cast requires an Activity; passing any other Context throws ClassCastException.
		mContext = (Activity) context;
	}

	@Override
	public void getFromDb(JSONArray result) {

	}

	@Override
	public void setRequestResult(String resut) {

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
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "login";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("username", username);
			object.put("password", password);
			if (1 == times) {
				object.put("lssubmit", "yes");
			} else {
				// After the first submission the question and answer are sent only when hasVerify
				// is true; with times other than 1 and hasVerify false, neither they nor lssubmit
				// are sent.
				if (hasVerify) {
					object.put("questionid", questionid);
					object.put("answer", answer);
				}
			}
			if (!StringUtils.isEmpty(qq_openid)) {  //判断是否使用qq登录
				object.put("qq_openid", qq_openid);  
				object.put("type", "qq");  
			}
			// The body sent is whatever Util.getStatisticalData returns for it.
			object = Util.getStatisticalData(object);
			// The log copy is made by reparsing the JSON text, so removing password from it leaves
			// the returned body intact.
			JSONObject logObject = new JSONObject(object.toString());
			logObject.remove("password");
			XYLog.i(TAG, "requestParams-->" + logObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void responseData(JSONObject result) {
		try {
			errcode = result.getString("errcode");
			if ("0".equals(errcode)) {
				AppApplication.getInstance().deleteBaiDuTags();
				uid = result.getInt("uid");
				username = result.getString("username");
				avatar = result.getString("avatar");
				auth = result.getString("auth");
				ttauth = result.getString("ttauth");

				// houseauth is read only when present and not JSON null; otherwise the field keeps
				// its earlier value, which is null before any successful login.
				if (!result.isNull("houseauth")) {
					houseauth = result.getString("houseauth"); // 有时反回null
				}
				
				
				sightml = StringUtils.StringGetValue("sightml", result, "");
				gender = StringUtils.StringGetValue("gender", result, "");
				affectivestatus = StringUtils.StringGetValue("affectivestatus", result, "");
				birth = StringUtils.StringGetValue("birth", result, "");
				isperfect = StringUtils.StringGetValue("isperfect", result, "");
				credits = StringUtils.StringGetValue("credits", result, "");
				grouptitle = StringUtils.StringGetValue("grouptitle", result, "");
				mobile = StringUtils.StringGetValue("mobile", result, "");

				userItem = new UserItem();
				// Each value is concatenated with an empty string, so a null becomes the text
				// "null"; for example, a houseauth still null is stored in the UserItem as "null".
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
				userItem.setAffectivestatus(affectivestatus + "");
				userItem.setBirth(birth + "");
				userItem.setIsperfect(isperfect + "");
				userItem.setCredits(credits + "");
				userItem.setGrouptitle(grouptitle + "");
				userItem.setMobile(mobile + "");

				// 记录最后一个有限的uid
				if (AppApplication.getUserItem() != null
						&& AppApplication.getUserItem().getStatus().equals("1")) {
					// Read before setUserItem replaces the current user, so it captures the
					// previous account, and only if that account's status was "1".
					lastUID = AppApplication.getUserItem().getUid();
				}

				// Must precede saveUserInfoToSQLite, which reads the new uid back through
				// AppApplication.getUserItem().
				AppApplication.setUserItem(userItem);
				saveUserInfoToSQLite();

				Intent intent = new Intent();
				intent.setAction("broad_update_login_state");
				AppApplication.getMyContext().sendBroadcast(intent);
			} else {
				errmsg = result.getString("errmsg");
			}

		} catch (Exception e) {
			// Any exception is caught here; because errcode was assigned first, requestResult
			// still returns the server's code when a later field read fails.
			e.printStackTrace();
		}

	}

	
	/*
	 * 保存用户信息
	 */
	private void saveUserInfoToSQLite() {
		AppApplication.getSQLHelper();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("status", "1");
		values.put("name", username);
		values.put("password", password);
		values.put("avatar", avatar);
		values.put("auth", auth);
		values.put("ttauth", ttauth);

		values.put("usergroup", "");
		values.put("phone", "");
		values.put("email", "");
		values.put("houseauth", houseauth);

		values.put("sightml", sightml);
		values.put("gender", gender);
		values.put("affectivestatus", affectivestatus);
		values.put("birth", birth);
		values.put("isperfect", isperfect);
		values.put("credits", credits);
		values.put("grouptitle", grouptitle);
		values.put("mobile", mobile);

		String sql;

		if (!TextUtils.isEmpty(lastUID)) {
			// Example: a lastUID of "12" runs update account set status=0 where uid=12; if the new
			// uid is also 12, that row is then deleted and reinserted with status 1.
			sql = "update account set status=0 where uid=" + lastUID; // 将以往的账号登录状态置为0
			DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
		}

		sql = "select * from account where uid=" + AppApplication.getUserItem().getUid();

		List<UserItem> userList = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
		// A non-null list is taken to mean the row exists, and it is replaced by deleting every
		// row for this uid and inserting the new values.
		if (userList != null) {
			// 更新该条记录
			sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);

			DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);

		} else {
			// 新增一条记录
			DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);
		}

	}

	public int getUid() {
		return uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setParam(String userName, String psd) {
		this.username = userName;
		this.password = psd;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setQuestioned(int questionid) {
		this.questionid = questionid;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setHasVerify(boolean hasVerify) {
		this.hasVerify = hasVerify;
	}

}
