/*
 * Gives subclasses one shared SQLite database for chat data through sqliteDB, backed by a single
 * static SQLiteOpenHelper. The helper creates the contacts, thread and message tables on first
 * open. The contact and conversation managers only call sqliteDB and run their queries on what it
 * returns.
 */
package com.brivotra.near.chatting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridania.app.AppApplication;

/**
 * 聊天本地库：联系人表 contacts、会话表 im_thread、消息表 im_message
 */
public abstract class AbstractSQLManager {

	private static final String DB_NAME = "near_chat.db";
	private static DatabaseHelper helper;
	private static Context helperContext;

	protected static synchronized SQLiteDatabase sqliteDB() {
		Context context = AppApplication.getMyContext();
		// The helper is reused while the application context is the same object; a different
		// context gets a new helper on the same file.
		if (helper == null || helperContext != context) {
			helper = new DatabaseHelper(context);
			helperContext = context;
		}
		return helper.getWritableDatabase();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Version 1; SQLiteOpenHelper calls onCreate only when the file has no schema yet.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS contacts (contact_id TEXT PRIMARY KEY, nickname TEXT, remark TEXT,"
					+ " affectivestatus TEXT, sightml TEXT, age TEXT, regdate TEXT, gender TEXT, isfrend TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS im_thread (sessionId TEXT PRIMARY KEY, snippet TEXT,"
					+ " dateTime INTEGER, unreadCount INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE IF NOT EXISTS im_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT,"
					+ " sender TEXT, text TEXT, box_type INTEGER, serverTime INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
