// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core.database.GroupCacheSupport): hooks around each table operation; they do nothing.
package com.yuntongxun.ecsdk.core.database;

import android.database.Cursor;

/** 表操作前后的钩子 */
public class GroupCacheSupport {
	public static void beforeOperation() {
	}

	public static void afterOperation(String table, Cursor cursor, int ticket) {
	}
}
