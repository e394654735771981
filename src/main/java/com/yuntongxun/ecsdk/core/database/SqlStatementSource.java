/*
 * Supplies the SQL statements that SqliteDatabase runs to create its tables at startup.
 */
package com.yuntongxun.ecsdk.core.database;

public interface SqlStatementSource {
	public String[] getSqlStatements();
}
