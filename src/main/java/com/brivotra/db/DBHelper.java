/*
 * Creates and opens a local SQLite database holding one download-record table. It wraps the
 * platform insert, delete, query and update calls so that each returns a boolean success flag or a
 * cursor, with the table name passed in by the caller.
 */
package com.brivotra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "huanwang.db";

	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Table name that callers pass as tab_Name; it must match the name in the create statement
	 * below.
	 */
	public static final String DOWN_TBL="down_tbl";
	
	/**
	 * Every column except shownum is text, so sizes and speeds are stored as strings; _id is the
	 * primary key, so inserting a duplicate _id fails.
	 */
	public static  final String TBL_SQL_DOWN="create table if not exists  down_tbl(" +
			"  _id text primary key ," +
			"taid text,downname text,downurl text,sdname text,allsize text" +
			",nowsieze text,shownum integer,packagename text,downloadspeed text,version text" +
			",icon text,size text," +
			"test1 text,test2 text,test3 text" +
			");";
	
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TBL_SQL_DOWN);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * 插入数据
	 * 
	 * @param db
	 * @param values
	 * @param tab_Name
	 * @return
	 */
	public boolean insert(SQLiteDatabase db, ContentValues values,
			String tab_Name) {
		// The platform returns the new row ID, or -1 on failure, so only a positive ID counts as
		// success.
		long result = db.insert(tab_Name, null, values);
		
		return result > 0 ? true : false;
	
	}

	/*
	 * int delete (String table, String whereClause, String[] whereArgs)
	 * 删除，失败到返回0，反之则返回删除的行数 table 表名 whereClause 条件 whereArgs 条件参数
	 */
	public boolean delete(SQLiteDatabase db, String where, String[] whereValue,
			String tab_Name) {
		// Zero matching rows is reported as false, the same as a failure.
		int result = db.delete(tab_Name, where, whereValue);
		return result > 0 ? true : false;
	}

	public Cursor query(SQLiteDatabase db, String[] columns,
			String selection, String[] selectionArgs, String orderBy,
			String tab_Name) {
		// The cursor is returned open; the caller owns it and must close it.
		Cursor cursor = db.query(tab_Name, 
													columns, selection,
													selectionArgs, null,null, null);
		return cursor;
	}

	/**
	 * 更新表数据
	 * 
	 * @param db
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @param tab_Name
	 * @return
	 */
	public boolean update(SQLiteDatabase db, ContentValues values,
			String selection, String[] selectionArgs, String tab_Name) {
		// Returns false when no row matched the selection.
		int result = db.update(tab_Name, values, selection,selectionArgs);
		return result > 0 ? true : false;
	}
}
