/*
 * Holds process-wide state and helpers. onCreate records the instance, opens the "daganyu"
 * preferences and reads the version name. It then restores the current user from the account table
 * and sends the first-start request once. The static accessors for the instance, database helper
 * and context dereference app, so they need onCreate to have run. Other methods handle Baidu push
 * tags, a single Baidu location fix, QQ logout and the share panel entries.
 */
package com.pridania.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.brivotra.near.callback.LocationCallback;
import com.brivotra.entity.SharedBean;
import com.mocuz.daganyu.R;
import com.obnomex.usecenter.item.UserItem;
import com.pridaLio.HttpApi;
import com.pridania.bbs.info.FirstStartInfo;
import com.pridania.db.DBUtil;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：打开数据库与设置，启动时从 account 表恢复登录的用户
 */
public class AppApplication extends Application {
	private static AppApplication app;
	/**
	 * Set at startup from the database and replaced by setUserItem; SignActy treats null as nobody
	 * logged in.
	 */
	public static UserItem userItem;
	/**
	 * Fallback until onCreate reads versionName; it stays "1.0" if the package lookup throws.
	 */
	public static String version = "1.0";
	/**
	 * Preferences file that also holds the first-start flag.
	 */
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
		// When several rows have status '1', only the first one is used; a null query result
		// leaves no user.
		userItem = users == null ? null : users.get(0);
		sendFirstStart();
	}

	/** 应用第一次启动时发一次 FirstStartInfo（不看回答），之后的启动不再发 */
	private void sendFirstStart() {
		if (!shared.getBoolean("first_start_sent", false)) {
			// The flag is committed before the request goes out, whatever the request's outcome,
			// so the request is sent at most once until app data is cleared.
			shared.edit().putBoolean("first_start_sent", true).commit();
			HttpApi.getInstance().doActionWithMsg(new FirstStartInfo(), null, 0);
		}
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

	/** QQ 登录入口（View_info_login 创建） */
	public static Tencent mTencent;

	/** 保存过的账号（account 表），没有时为空表 */
	public static List<UserItem> getUserItems() {
		List<UserItem> list = getSQLHelper().selectAccountData("select * from account");
		return list == null ? new ArrayList<UserItem>() : list;
	}

	/** 百度推送：给当前登录用户设置标签（uid） */
	public void setBaiDuTags() {
		List<String> tags = getBaiDuTags();
		if (!tags.isEmpty()) {
			PushManager.setTags(getApplicationContext(), tags);
		}
	}

	/** 百度推送：删除当前登录用户的标签 */
	public void deleteBaiDuTags() {
		List<String> tags = getBaiDuTags();
		if (!tags.isEmpty()) {
			PushManager.delTags(getApplicationContext(), tags);
		}
	}

	/**
	 * Returns a one-element list holding the uid, or an empty list when there is no user or uid.
	 * An empty list makes setBaiDuTags and deleteBaiDuTags do nothing.
	 */
	private List<String> getBaiDuTags() {
		List<String> tags = new ArrayList<String>();
		if (userItem != null && userItem.getUid() != null && userItem.getUid().length() > 0) {
			tags.add(userItem.getUid());
		}
		return tags;
	}

	/** 注销 QQ 登录 */
	public void qqcancel() {
		// Logout is skipped while mTencent is still null.
		if (mTencent != null) {
			mTencent.logout(getApplicationContext());
		}
	}

	/** 关闭百度推送 */
	public void stopBdPush() {
		PushManager.stopWork(getApplicationContext());
	}

	/** 打开百度推送 */
	public void openBdPush() {
		PushManager.resumeWork(getApplicationContext());
	}

	/** 百度定位：定位一次，把位置交给回调后停止 */
	public void loactionStart(final LocationCallback callback) {
		// Creates a new client on each call; the listener stops it on the first fix, so each call
		// reports one location and then stops.
		final LocationClient client = new LocationClient(getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				// Gives the callback the whole location, its latitude and longitude, and the
				// callback's own myNumType.
				callback.getValues(location, location.getLatitude(), location.getLongitude(), callback.myNumType);
			}
		});
		client.start();
	}

	/** 分享面板的前 count 项：新浪微博、微信好友、微信朋友圈、QQ、QQ空间、收藏、复制链接 */
	public static List<SharedBean> getSharedData(Context context, int count) {
		String[] names = {"新浪微博", "微信好友", "微信朋友圈", "QQ", "QQ空间", "收藏", "复制链接"};
		// names and rids are parallel arrays: index i pairs a label with its icon, so the two must
		// change together.
		int[] rids = {R.drawable.game_share_sing, R.drawable.game_share_wx, R.drawable.game_share_friend, R.drawable.game_share_qq,
				R.drawable.game_share_qqzone, R.drawable.game_share_collect, R.drawable.game_share_copy};
		List<SharedBean> list = new ArrayList<SharedBean>();
		// count is capped at the 7 entries, and 0 or less gives an empty list. Ids start at 1, so
		// count 3 gives Sina Weibo as 1, WeChat friends as 2 and WeChat Moments as 3.
		for (int i = 0; i < count && i < names.length; i++) {
			SharedBean bean = new SharedBean();
			bean.setId(i + 1);
			bean.setName(names[i]);
			bean.setRid(rids[i]);
			list.add(bean);
		}
		return list;
	}
}
