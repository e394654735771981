package com.pridania.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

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
		db.execSQL("create table account (uid integer primary key, status text, name text, password text, avatar text, auth text, ttauth text,"
				+ " usergroup text, phone text, email text, houseauth text, sightml text, gender text, affectivestatus text, birth text,"
				+ " isperfect text, credits text, grouptitle text, mobile text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertDataToTable(String table, ContentValues values) {
		getWritableDatabase().insert(table, null, values);
	}

	public void updateData(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void deleteData(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/** 查询账号，没有记录时返回 null */
	public List<UserItem> selectAccountData(String sql) {
		List<UserItem> list = new ArrayList<UserItem>();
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
		return list.isEmpty() ? null : list;
	}
}
