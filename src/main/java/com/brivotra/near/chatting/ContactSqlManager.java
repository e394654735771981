/*
 * Reads and writes contacts rows as ECContacts objects on the database from AbstractSQLManager.
 * getContacts maps every column to a setter, and insertContacts writes the same columns back, so a
 * new column needs changes in both loops.
 */
package com.brivotra.near.chatting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地联系人表：好友（isfrend 0）与聊过天的陌生人（isfrend 1）
 */
public class ContactSqlManager extends AbstractSQLManager {

	/** 所有联系人 */
	public static ArrayList<ECContacts> getContacts() {
		ArrayList<ECContacts> list = new ArrayList<ECContacts>();
		// All-null arguments select every column and every row, in no guaranteed order.
		Cursor c = sqliteDB().query("contacts", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				ECContacts e = new ECContacts();
				e.setContactid(c.getString(c.getColumnIndex("contact_id")));
				e.setNickname(c.getString(c.getColumnIndex("nickname")));
				e.setRemark(c.getString(c.getColumnIndex("remark")));
				e.setAffectivestatus(c.getString(c.getColumnIndex("affectivestatus")));
				e.setSightml(c.getString(c.getColumnIndex("sightml")));
				e.setAge(c.getString(c.getColumnIndex("age")));
				e.setRegdate(c.getString(c.getColumnIndex("regdate")));
				e.setGender(c.getString(c.getColumnIndex("gender")));
				e.setIsfrend(c.getString(c.getColumnIndex("isfrend")));
				list.add(e);
			}
		} finally {
			// Closed in finally, so an exception from a getter still releases the cursor.
			c.close();
		}
		return list;
	}

	/** 保存联系人，已有的按 contact_id 覆盖 */
	public static void insertContacts(List<ECContacts> contacts) {
		SQLiteDatabase db = sqliteDB();
		// One transaction covers the whole list: an exception skips setTransactionSuccessful, and
		// endTransaction then rolls back every row written so far.
		db.beginTransaction();
		try {
			for (ECContacts e : contacts) {
				ContentValues v = new ContentValues();
				v.put("contact_id", e.getContactid());
				v.put("nickname", e.getNickname());
				v.put("remark", e.getRemark());
				v.put("affectivestatus", e.getAffectivestatus());
				v.put("sightml", e.getSightml());
				v.put("age", e.getAge());
				v.put("regdate", e.getRegdate());
				v.put("gender", e.getGender());
				v.put("isfrend", e.getIsfrend());
				// replace deletes any row with the same contact_id primary key before inserting,
				// so a repeated id keeps the later entry and its null fields overwrite stored
				// values.
				db.replace("contacts", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
