// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core.database.DbVersionChecker): every database version is accepted.
package com.yuntongxun.ecsdk.core.database;

/** 数据库版本检查 */
public class DbVersionChecker {
	public static boolean check(SqliteDatabase db) {
		return true;
	}
}
