/*
 * Holds the SQL that creates the local groups table and exposes it as a SqlStatementSource for
 * SqliteDatabase's startup table creation.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import com.yuntongxun.ecsdk.core.database.SqlStatementSource;
import com.yuntongxun.ecsdk.core.database.SqliteDatabase;
import com.yuntongxun.ecsdk.core.storage.StorageBase;

public final class GroupDatabaseHelper extends StorageBase {
	
    /**
     * Both statements use IF NOT EXISTS, so running them on every startup does not fail on an
     * existing schema. groupId is the primary key and also carries a unique index.
     */
    public static final String[] sqlStatements = new String[]
    {
        "CREATE TABLE IF NOT EXISTS groups ( groupId TEXT default ''  PRIMARY KEY , \n groupName TEXT,  \n roomowner TEXT,  \n count  INTEGER,\n permission INTEGER,\n reserved1 INT,\n reserved2 TEXT);",
        "CREATE UNIQUE INDEX IF NOT EXISTS groupMembersgroupNameIndex ON groups (groupId)" };
    
    private final SqliteDatabase database;

    public GroupDatabaseHelper(SqliteDatabase database)
    {
      this.database = database;
    }

    public static final class GroupSchemaSource
      implements SqlStatementSource
    {
      /**
       * Returns the shared public array itself, so any change to its elements alters what runs at
       * startup.
       */
      public final String[] getSqlStatements()
      {
        return GroupDatabaseHelper.sqlStatements;
      }
    }
}
