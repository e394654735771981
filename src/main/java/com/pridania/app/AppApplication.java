package com.pridania.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.obnomex.usecenter.item.UserItem;
import com.pridania.db.DBUtil;

import java.util.List;

/**
 * 应用：打开数据库与设置，启动时从 account 表恢复登录的用户
 */
public class AppApplication extends Application {
	private static AppApplication app;
	public static UserItem userItem;
	public static String version = "1.0";
	public SharedPreferences shared;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		shared = getSharedPreferences("daganyu", Context.MODE_PRIVATE);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<UserItem> users = getSQLHelper().selectAccountData("select * from account where status='1'");
		userItem = users == null ? null : users.get(0);
	}

	public static AppApplication getApp() {
		return app;
	}

	public static AppApplication getInstance() {
		return app;
	}

	public static Context getMyContext() {
		return app.getApplicationContext();
	}

	public static DBUtil getSQLHelper() {
		return DBUtil.getInstance(app);
	}

	public static UserItem getUserItem() {
		return userItem;
	}

	public static void setUserItem(UserItem item) {
		userItem = item;
	}

	public static String getVersion() {
		return version;
	}
}
