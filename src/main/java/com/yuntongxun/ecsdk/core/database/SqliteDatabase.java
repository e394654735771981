/*
 * Wraps an Android SQLiteDatabase with logging, error trapping and one process-wide transaction
 * ticket. initDb opens the file and runs DbVersionChecker. It then executes every statement from
 * each source registered through registerSqlSource, all inside one transaction. Apart from delete,
 * the writes and queries are wrapped in GroupCacheSupport.beforeOperation and afterOperation
 * calls, which receive the table name or SQL text and the current ticket. A caller passes the
 * ticket returned by beginTransaction to setTransactionSuccessful and endTransaction, and only a
 * matching ticket is accepted.
 */
package com.yuntongxun.ecsdk.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.logging.LogUtil;
import com.yuntongxun.ecsdk.platformtools.StringEncoder;

import java.util.HashMap;

import junit.framework.Assert;

public class SqliteDatabase {
	private SQLiteDatabase database;
	/**
	 * Static, so all instances share it: 0 means no transaction is open, and any other value is
	 * the ticket of the open one.
	 */
	private static int transactionTicket = 0;
	
	private final static String LOG_TAG = "ECSDK." + SqliteDatabase.class.getSimpleName();
	// SQL Statement sources to create tables on startup
	private static HashMap<Integer, SqlStatementSource> sqlSources = new HashMap<Integer, SqlStatementSource>();

	/**
	 * Sources are keyed by type, so registering a second source with the same type replaces the
	 * first. A source must be registered before initDb to take part in table creation.
	 */
	public static void registerSqlSource(SqlStatementSource source, int type){
		sqlSources.put(type, source);
	}

	// create the tables on startup of the database
	private static boolean checkTables(SqliteDatabase database) {
		// All statements run in one transaction and follow HashMap iteration order, not
		// registration order, so no source's statements should rely on running after another's.
		int ticket = database.beginTransaction();
		for (SqlStatementSource s : sqlSources.values())
			for (String sql : s.getSqlStatements()) {
				if( !database.execSql(sql) )
				{
					// Ending without setTransactionSuccessful rolls back the statements this loop
					// already ran, so a failure leaves no partial schema.
					database.endTransaction(ticket);
					return false;
				}
			}
		database.setTransactionSuccessful(ticket);
		database.endTransaction(ticket);
		
		return true;
	}

	// begins a transaction and returns its ticket, or -1 if a transaction is already open
	public final int beginTransaction() {
		
		// A second begin while a ticket is outstanding is refused, so transactions cannot nest.
		if( transactionTicket !=  0 ){
			LogUtil.e(LOG_TAG, "ERROR beginTransaction transactionTicket:"
		     + transactionTicket );
			return -1;
		}
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		if( database != null )
		{
			database.beginTransaction();
			// The ticket is the current tick count truncated to int, and a negative result has its
			// sign bit cleared. For example, -5 (0xFFFFFFFB) becomes 0x7FFFFFFB = 2147483643, so a
			// returned ticket is never -1.
			transactionTicket =  (int)StringEncoder.currentTicks();
			
			if( transactionTicket < 0 ){
				transactionTicket = 0x7FFFFFFF & transactionTicket;
			}
			LogUtil.e(LOG_TAG, "beginTransaction succ ticket:" + transactionTicket );
		}
		
		return transactionTicket;
	}

	public final int setTransactionSuccessful(int para_transactionTicket) {
		// A stale or foreign ticket is rejected with -1 and leaves the transaction untouched.
		if( para_transactionTicket !=  transactionTicket ){
			LogUtil.e(LOG_TAG, "ERROR setTransactionSuccessful ticket:"
					+ para_transactionTicket + " transactionTicket:" + transactionTicket );
			return -1;
		}
		
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		if( database != null )
		{
			database.setTransactionSuccessful();
			LogUtil.e(LOG_TAG, "setTransactionSuccessful succ transactionTicket:" + transactionTicket );
		}
		
		return 0;
	}

	public final int update(String table, ContentValues values,
			String whereClause) {
		
		// afterOperation below runs only when the update completes, not when an exception is
		// caught and logged.
		GroupCacheSupport.beforeOperation();

		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		try {
			if( database != null )
			{
				// whereArgs is always null here, so whereClause must carry its values inline.
				int row = database.update(table, values, whereClause, null);
				GroupCacheSupport.afterOperation(table, null, transactionTicket);
				return row;
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "update Error :" + e.getMessage());
		}
		return -1;
	}

	/**
	 * Deletes the rows which match the whereClause and the given whereArgs
	 */
	public final int delete(String table, String whereClause, String[] whereArgs) {
		// Unlike the other write methods, delete makes no GroupCacheSupport calls. It returns the
		// affected row count, or -1 when the call throws.
		int row = -1;
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		try {
			if( database != null )
			{
				row = database.delete(table, whereClause, whereArgs);
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "update delete :" + e.getMessage());
		}
		return row;
	}

	/**
	 * Inserts a new row into the table
	 */
	public final long insert(String tableName, ContentValues values) {
		GroupCacheSupport.beforeOperation();
		
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		try {
			if( database != null )
			{
				// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and a
				// caught exception also yields -1.
				long row = database.insert(tableName, null, values);
				GroupCacheSupport.afterOperation(tableName, null, transactionTicket);
				return row;
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "insert Error :" + e.getMessage());
		}
		return -1L;

	}

	/**
	 * Inserts a new row into the table. If row already exists, it replaces it.
	 */
	public final long replace(String tableName, String nullColumnHack,
			ContentValues values) {
		GroupCacheSupport.beforeOperation();
		
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		if( database != null )
		{
			try {
				// nullColumnHack is passed through so that an empty ContentValues can still
				// produce a row of nulls.
				long row = database.replace(tableName, nullColumnHack, values);
				GroupCacheSupport.afterOperation(tableName, null, transactionTicket);
				return row;
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "repalce  Error :" + e.getMessage());
			}
		}
		return -1L;
	}

	/**
	 * Perfoms a database query
	 */
	public final Cursor query(String tableName, String whereClause) {
		GroupCacheSupport.beforeOperation();
		
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		try {
			if( database != null )
			{
				// All columns are selected with no ordering, and the cursor is handed to
				// afterOperation before it is returned. The caller owns closing it.
				Cursor row = database.query(tableName, null,
						whereClause, null, null, null, null);
				GroupCacheSupport.afterOperation(tableName, row, transactionTicket );
				return row;
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "query Error :" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Opens or creates the database at the given path and checks its version and tables
	 */
	public final boolean initDb(String dbCachePath) {

		// junit's assertTrue throws AssertionFailedError, an Error, on a null or empty path before
		// the loop runs.
		Assert.assertTrue("create SqliteDB dbCachePath == null " , ! StringEncoder.isNullOrEmpty(dbCachePath) );
		// The do/while(false) lets each failure break to the single return false at the end.
		do 
		{
			if( StringEncoder.isNullOrEmpty(dbCachePath) )
			{
				return true;
			}
			
			LogUtil.v(LOG_TAG, "InitDb :"+ dbCachePath );
			
			// Any previously opened handle is closed before it is replaced, so initDb can be
			// called again with a new path.
			if (database != null)
				database.close();

			try {
				database = SQLiteDatabase.openOrCreateDatabase(dbCachePath, null);

				// check the database version
				if ( !DbVersionChecker.check(this) ) {
					LogUtil.e(LOG_TAG, "check DB version failed");
					break;
				}

				if (!checkTables(this)) {
					LogUtil.e(LOG_TAG, "check Tables failed");
					break;
				}
				return true;
			} catch (Exception ex) {
				LogUtil.e(LOG_TAG, "createDB failed: " + ex.getMessage());
				break;
			}
		} while (false);

		return false;
	}

	public final int endTransaction( int para_transactionTicket ) {
		
		// Only the ticket returned by beginTransaction is accepted. On success the ticket is reset
		// to 0 so a new transaction can begin.
		if( para_transactionTicket !=  transactionTicket )
		{
			LogUtil.e(LOG_TAG, "ERROR endTransaction ticket:" + 
					para_transactionTicket +
					" transactionTicket:" + transactionTicket);
			return -1;
		}
		
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		
		if( database != null )
		{
			 // Without a prior setTransactionSuccessful, Android rolls back everything done since
			 // beginTransaction.
			 database.endTransaction();
			 LogUtil.e(LOG_TAG, "endTransaction succ transactionTicket:" + transactionTicket );
			 transactionTicket = 0;
		}
		return 0;
	}

	/**
	 * Performs a database query using a raw sql command
	 */
	public final Cursor rawQuery(String sqlCommand) {
		
		GroupCacheSupport.beforeOperation();
		
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		
		try {
			if (database != null) {
				Cursor row = database.rawQuery(sqlCommand, null);
				// Here afterOperation receives the raw SQL text rather than a table name.
				GroupCacheSupport.afterOperation(sqlCommand, row, transactionTicket);
				return row;
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "startRawQuery Error :" + e.getMessage());
		}
		return null;

	}

	/**
	 * Executes a single sql statement
	 */
	public final boolean execSql(String sql) {
		
		GroupCacheSupport.beforeOperation();
		
		Assert.assertTrue("SQLiteDatabase is null" , database != null );
		if (database != null) {
			try {
				// This assertion sits inside the try, but AssertionFailedError is an Error, not an
				// Exception, so a null or empty statement escapes the catch.
				Assert.assertTrue("sql is null" , !StringEncoder.isNullOrEmpty(sql) );
				if( !StringEncoder.isNullOrEmpty(sql) )
				{
					// Returns true only when execSQL completes. Any exception is logged and
					// reported as false, which checkTables uses to abort.
					database.execSQL(sql);
					return true;
				}
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "execSQL Error :" + e.getMessage());
			}
		}
		return false;
	}
	
	public final android.database.sqlite.SQLiteStatement compileStatement(String sql){
		// There is no null check, so the database must already be open through initDb.
		return database.compileStatement(sql);
	}

	@Override
	protected void finalize() throws Throwable {
		// Closes a handle that is still open when the wrapper is garbage collected.
		if (database != null) {
			database.close();
			database = null;
		}
		super.finalize();
	}
}
