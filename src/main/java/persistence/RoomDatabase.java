/*
 * Runs RoomStatement queries on the SQLite database held in openDatabase, which must be set before
 * query is called.
 */
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's work database that DAOs and their statements run against.
 */
public class RoomDatabase {
    /** The open SQLite database the statements run on. */
    public SQLiteDatabase openDatabase;

    /**
     * Room refuses blocking queries inside a suspending (coroutine) transaction; this app opens none,
     * so there is nothing to refuse.
     */
    public void assertNotSuspendingTransaction() {
    }

    /** Runs the statement with its bound arguments. */
    public Cursor query(RoomStatement statement) {
        // The cursor factory receives the compiled query and binds the statement's own arguments
        // into it. The empty selection array leaves all binding to bindTo, and the null edit table
        // is passed through to the cursor.
        return openDatabase.rawQueryWithFactory((db, driver, editTable, query) -> {
            statement.bindTo(query);
            return new SQLiteCursor(driver, editTable, query);
        }, statement.sql, new String[0], null);
    }
}
