/*
 * Stores chat messages in im_message and keeps one summary row per session in im_thread holding
 * the latest text, time and unread count. insertMessage updates both tables in one transaction.
 * queryConversations and queryMessages return raw cursors for lists, while setChattingSessionRead
 * and qureySessionUnreadCount manage unread counts. Callers share a lazily created singleton, and
 * the database comes from AbstractSQLManager.
 */
package com.brivotra.near.chatting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 会话表（每个聊天对象一行：最后一条消息、时间、未读数）与消息表
 */
public class ConversationSqlManager extends AbstractSQLManager {

	/** 消息方向：发出 / 收到 */
	public static final int BOX_SEND = 0;
	public static final int BOX_RECEIVE = 1;

	private static ConversationSqlManager instance;

	public static synchronized ConversationSqlManager getInstance() {
		if (instance == null) {
			instance = new ConversationSqlManager();
		}
		return instance;
	}

	/** 所有会话的未读消息数 */
	public int qureySessionUnreadCount() {
		Cursor c = null;
		try {
			// SUM over all threads returns a single row; any exception is logged and reported as
			// 0.
			c = sqliteDB().rawQuery("SELECT SUM(unreadCount) FROM im_thread", null);
			return c.moveToFirst() ? c.getInt(0) : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** 保存一条消息并更新它的会话；收到的消息计入未读 */
	public void insertMessage(String sessionId, String sender, String text, int boxType, long time) {
		SQLiteDatabase db = sqliteDB();
		db.beginTransaction();
		try {
			ContentValues v = new ContentValues();
			v.put("sessionId", sessionId);
			v.put("sender", sender);
			v.put("text", text);
			v.put("box_type", boxType);
			v.put("serverTime", time);
			db.insert("im_message", null, v);
			ContentValues t = new ContentValues();
			t.put("snippet", text);
			t.put("dateTime", time);
			// Update first: zero changed rows means the session is new, so its row is inserted
			// with unreadCount 0 before any increment.
			if (db.update("im_thread", t, "sessionId=?", new String[] { sessionId }) == 0) {
				t.put("sessionId", sessionId);
				t.put("unreadCount", 0);
				db.insert("im_thread", null, t);
			}
			if (boxType == BOX_RECEIVE) {
				// Only received messages count: a first incoming message inserts the thread at 0
				// and this step raises it to 1, while sent messages leave the count alone.
				db.execSQL("UPDATE im_thread SET unreadCount=unreadCount+1 WHERE sessionId=?", new Object[] { sessionId });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 会话列表（最近的在前）：_id, sessionId, name（联系人昵称，没有时为对方 uid）, snippet, unreadCount */
	public Cursor queryConversations() {
		// rowid is exposed as _id, the column CursorAdapter requires; the caller owns the returned
		// cursor and must close it.
		return sqliteDB().rawQuery("SELECT t.rowid AS _id, t.sessionId, IFNULL(c.nickname, t.sessionId) AS name,"
				+ " t.snippet, t.unreadCount FROM im_thread t LEFT JOIN contacts c ON c.contact_id=t.sessionId"
				+ " ORDER BY t.dateTime DESC", null);
	}

	/** 一个会话的消息（按时间）：_id, sender, text, box_type */
	public Cursor queryMessages(String sessionId) {
		// _id breaks ties between messages with the same serverTime, keeping insertion order.
		return sqliteDB().rawQuery("SELECT _id, sender, text, box_type FROM im_message WHERE sessionId=?"
				+ " ORDER BY serverTime, _id", new String[] { sessionId });
	}

	/** 会话已读 */
	public void setChattingSessionRead(String sessionId) {
		sqliteDB().execSQL("UPDATE im_thread SET unreadCount=0 WHERE sessionId=?", new Object[] { sessionId });
	}
}
