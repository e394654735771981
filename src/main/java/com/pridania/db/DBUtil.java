/*
 * A process-wide singleton SQLite helper for the app database. The account table is created when
 * the database is created. The app_download and ring tables are created with "if not exists" each
 * time their accessors run. Account reads and writes go through SQL strings supplied by the
 * caller, while download and ring access uses ContentValues and bound selection arguments. Every
 * read maps each cursor row by column name into an item and closes the cursor in finally.
 */
package com.pridania.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.game.item.GuessGameItem;
import com.obnomex.usecenter.item.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：account 表保存登录过的账号，status=1 为当前登录的账号
 */
public class DBUtil extends SQLiteOpenHelper {
	private static final String DB_NAME = "daganyu.db";
	private static DBUtil instance;
	private final Context context;

	private DBUtil(Context context) {
		// Schema version 1. onUpgrade would run only if this number were raised.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two helpers. Holding the
	 * application context keeps any Activity from being retained. If a different application
	 * context is passed, the old helper is closed before a new one is made.
	 */
	public static synchronized DBUtil getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			if (instance != null) {
				instance.close();
			}
			instance = new DBUtil(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// uid is an integer primary key, so at most one row exists per account.
		db.execSQL("create table account (uid integer primary key, status text, name text, password text, avatar text, auth text, ttauth text,"
				+ " usergroup text, phone text, email text, houseauth text, sightml text, gender text, affectivestatus text, birth text,"
				+ " isperfect text, credits text, grouptitle text, mobile text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertDataToTable(String table, ContentValues values) {
		// SQLiteDatabase.insert returns -1 instead of throwing on a constraint error, and that
		// result is dropped here, so inserting a uid that already exists leaves the old row
		// unchanged.
		getWritableDatabase().insert(table, null, values);
	}

	public void updateData(String sql) {
		// updateData and deleteData both run the caller's statement exactly as given, with no
		// bound arguments.
		getWritableDatabase().execSQL(sql);
	}

	public void deleteData(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/** 查询账号，没有记录时返回 null */
	public List<UserItem> selectAccountData(String sql) {
		List<UserItem> list = new ArrayList<UserItem>();
		// The query must return every column read below by name. getColumnIndex gives -1 for a
		// missing column, and reading index -1 fails.
		Cursor c = getReadableDatabase().rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				UserItem item = new UserItem();
				item.setUid(c.getString(c.getColumnIndex("uid")));
				item.setStatus(c.getString(c.getColumnIndex("status")));
				item.setUsername(c.getString(c.getColumnIndex("name")));
				item.setPassword(c.getString(c.getColumnIndex("password")));
				item.setAvatar(c.getString(c.getColumnIndex("avatar")));
				item.setAuth(c.getString(c.getColumnIndex("auth")));
				item.setTtauth(c.getString(c.getColumnIndex("ttauth")));
				item.setEmail(c.getString(c.getColumnIndex("email")));
				item.setHouseauth(c.getString(c.getColumnIndex("houseauth")));
				item.setSightml(c.getString(c.getColumnIndex("sightml")));
				item.setGender(c.getString(c.getColumnIndex("gender")));
				item.setAffectivestatus(c.getString(c.getColumnIndex("affectivestatus")));
				item.setBirth(c.getString(c.getColumnIndex("birth")));
				item.setIsperfect(c.getString(c.getColumnIndex("isperfect")));
				item.setCredits(c.getString(c.getColumnIndex("credits")));
				item.setGrouptitle(c.getString(c.getColumnIndex("grouptitle")));
				item.setMobile(c.getString(c.getColumnIndex("mobile")));
				list.add(item);
			}
		} finally {
			c.close();
		}
		// An empty result becomes null, so callers must test for null rather than for an empty
		// list.
		return list.isEmpty() ? null : list;
	}

	/** 应用中心下载完成的应用（app_download 表，第一次用到时建表） */
	private SQLiteDatabase appDb() {
		SQLiteDatabase db = getWritableDatabase();
		// Run on every access so the table exists even in a database whose onCreate made only
		// account.
		db.execSQL("create table if not exists app_download (url text primary key, pid text, name text, icon text, package_name text, version text, size text)");
		return db;
	}

	public void insertApp(GuessGameItem item) {
		ContentValues values = new ContentValues();
		values.put("url", item.getUrl());
		values.put("pid", item.getPid());
		values.put("name", item.getName());
		values.put("icon", item.getIcon());
		values.put("package_name", item.getPackage_name());
		values.put("version", item.getVersion());
		values.put("size", item.getSize());
		// replace uses the url primary key, so downloading the same url again overwrites its row
		// instead of adding one.
		appDb().replace("app_download", null, values);
	}

	public void deleteApp(GuessGameItem item) {
		// String.valueOf turns a null url into the text "null" so that null is never passed as a
		// bind argument.
		appDb().delete("app_download", "url=?", new String[] { String.valueOf(item.getUrl()) });
	}

	/** 下载过且本机已安装的应用 */
	public void selectDownloadInstalledApps(ArrayList<GuessGameItem> list) {
		selectApps(list, true);
	}

	/** 下载过但本机未安装的应用 */
	public void selectDownloadUnInstalledApps(ArrayList<GuessGameItem> list) {
		selectApps(list, false);
	}

	/**
	 * Reads every download row and filters in Java. The list is not cleared first, so results are
	 * appended to whatever it already holds.
	 */
	private void selectApps(ArrayList<GuessGameItem> list, boolean installed) {
		Cursor c = appDb().rawQuery("select * from app_download", null);
		try {
			while (c.moveToNext()) {
				GuessGameItem item = new GuessGameItem();
				item.setUrl(c.getString(c.getColumnIndex("url")));
				item.setPid(c.getString(c.getColumnIndex("pid")));
				item.setName(c.getString(c.getColumnIndex("name")));
				item.setIcon(c.getString(c.getColumnIndex("icon")));
				item.setPackage_name(c.getString(c.getColumnIndex("package_name")));
				item.setVersion(c.getString(c.getColumnIndex("version")));
				item.setSize(c.getString(c.getColumnIndex("size")));
				boolean isInstalled;
				try {
					// getPackageInfo throws when the package is not installed, and any exception
					// here counts as not installed.
					context.getPackageManager().getPackageInfo(String.valueOf(item.getPackage_name()), 0);
					isInstalled = true;
				} catch (Exception e) {
					isInstalled = false;
				}
				// Example: with installed true, a row whose package resolves is kept, and a row
				// whose lookup throws is skipped.
				if (isInstalled == installed) {
					list.add(item);
				}
			}
		} finally {
			c.close();
		}
	}

	/** 铃声表：已下载的铃声 */
	private SQLiteDatabase ringDb() {
		SQLiteDatabase db = getWritableDatabase();
		// This table has no primary key, so inserting the same ring twice stores two rows.
		db.execSQL("create table if not exists ring (ringid text, duration text, title text, dateline integer, size text,"
				+ " downloads text, url text, file_type text)");
		return db;
	}

	/** 读出已下载的铃声（先清空 list） */
	public void selectDownloadRings(ArrayList<ConvRingBean> list) {
		Cursor c = ringDb().rawQuery("select * from ring", null);
		try {
			list.clear();
			while (c.moveToNext()) {
				ConvRingBean bean = new ConvRingBean();
				bean.setRingID(c.getString(c.getColumnIndex("ringid")));
				bean.setDuration(c.getString(c.getColumnIndex("duration")));
				bean.setTitle(c.getString(c.getColumnIndex("title")));
				// dateline is an integer column, so it is read with getInt, unlike the text
				// columns around it.
				bean.setDataLine(c.getInt(c.getColumnIndex("dateline")));
				bean.setSize(c.getString(c.getColumnIndex("size")));
				bean.setDownloadTimes(c.getString(c.getColumnIndex("downloads")));
				bean.setUrl(c.getString(c.getColumnIndex("url")));
				bean.setFile_type(c.getString(c.getColumnIndex("file_type")));
				list.add(bean);
			}
		} finally {
			c.close();
		}
	}

	public void insertRing(ConvRingBean bean) {
		ContentValues values = new ContentValues();
		// Reads the bean's fields directly, while selectDownloadRings fills it through setters.
		values.put("ringid", bean.ringID);
		values.put("duration", bean.duration);
		values.put("title", bean.title);
		values.put("dateline", bean.dataLine);
		values.put("size", bean.size);
		values.put("downloads", bean.downloadTimes);
		values.put("url", bean.url);
		values.put("file_type", bean.file_type);
		ringDb().insert("ring", null, values);
	}

	public void deleteRing(ConvRingBean bean) {
		// Removes every row with this title and file type, so duplicate rows are all deleted
		// together.
		ringDb().delete("ring", "title=? and file_type=?", new String[] { bean.title, bean.file_type });
	}
}
