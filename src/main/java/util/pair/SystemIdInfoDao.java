/*
 * Reads SystemIdInfo rows through Room, keeping an insertion adapter and two shared statements
 * that are chosen by mode. getSystemIdInfo binds a work id and generation, runs the query, and
 * maps at most one row.
 */
package util.pair;

import android.database.Cursor;

import checks.Preconditions;


import persistence.RoomDatabase;
import persistence.RoomStatement;

import statement.SharedStatement;


public final class SystemIdInfoDao implements SystemIdInfoContract {
  public final RoomDatabase database;
  
  public final SystemIdInfoInsertionAdapter insertionAdapter;
  
  public final SharedStatement firstStatement;
  
  public final SharedStatement secondStatement;
  
  public SystemIdInfoDao(RoomDatabase paramRoomDatabase, int paramInt) {
    // Mode 1 wires adapter mode 2 and two SystemIdInfoStatement queries. Any other mode wires
    // adapter mode 4 and the two WorkProgress delete queries.
    if (paramInt != 1) {
      this.database = paramRoomDatabase;
      this.insertionAdapter = new SystemIdInfoInsertionAdapter(this, paramRoomDatabase, 4);
      this.firstStatement = new WorkProgressDeleteQuery(paramRoomDatabase, 0);
      this.secondStatement = new WorkProgressDeleteQuery(paramRoomDatabase, 1);
      return;
    }
    this.database = paramRoomDatabase;
    this.insertionAdapter = new SystemIdInfoInsertionAdapter(this, paramRoomDatabase, 2);
    this.firstStatement = new SystemIdInfoStatement(this, paramRoomDatabase, 0);
    this.secondStatement = new SystemIdInfoStatement(this, paramRoomDatabase, 1);
  }
  
  public final SystemIdInfo getSystemIdInfo(TimerKey paramTimerKey) {
    SystemIdInfo systemIdInfo;
    Preconditions.checkNotNullParameter(paramTimerKey, "id");
    RoomStatement roomStatement = RoomStatement.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
    String str = paramTimerKey.workSpecId;
    // A null work spec id binds SQL NULL. Since "= NULL" is never true in SQL, the query then
    // finds no row and null is returned.
    if (str == null) {
      roomStatement.bindNull(1);
    } else {
      roomStatement.bindString(1, str);
    } 
    roomStatement.bindLong(2, paramTimerKey.generation);
    RoomDatabase roomDatabase = this.database;
    // Room asserts there is no suspending transaction before running this blocking query.
    roomDatabase.assertNotSuspendingTransaction();
    Cursor cursor = roomDatabase.query(roomStatement);
    try {
      int i = cursor.getColumnIndexOrThrow("work_spec_id");
      int j = cursor.getColumnIndexOrThrow("generation");
      int k = cursor.getColumnIndexOrThrow("system_id");
      systemIdInfo = null;
      // Only the first row is read. With no rows the result stays null.
      if (cursor.moveToFirst()) {
        String str1;
        if (cursor.isNull(i)) {
          str1 = null;
        } else {
          str1 = cursor.getString(i);
        } 
        systemIdInfo = new SystemIdInfo(str1, cursor.getInt(j), cursor.getInt(k));
      } 
      return systemIdInfo;
    } finally {
      cursor.close();
      roomStatement.release();
    } 
  }
}
