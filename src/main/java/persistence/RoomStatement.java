/*
 * Argument slots are kept as plain Objects until bindTo copies them into a compiled SQLiteProgram,
 * which RoomDatabase.query does. acquire always builds a new statement. release empties the slots
 * but keeps their number.
 */
package persistence;

import android.database.sqlite.SQLiteProgram;

/**
 * A query text with its ? arguments, bound one by one (1-based) before it runs on a RoomDatabase.
 */
public final class RoomStatement {
    public final String sql;
    private final Object[] arguments;

    private RoomStatement(String sql, int argumentCount) {
        this.sql = sql;
        // One slot per ? placeholder. Every slot starts null and is bound as NULL unless it is
        // set.
        this.arguments = new Object[argumentCount];
    }

    public static RoomStatement acquire(int argumentCount, String sql) {
        return new RoomStatement(sql, argumentCount);
    }

    public void bindNull(int index) {
        // The index is 1-based as in SQLite, so index 1 fills slot 0. An index of 0, or one above
        // the count, throws ArrayIndexOutOfBoundsException.
        arguments[index - 1] = null;
    }

    public void bindString(int index, String value) {
        arguments[index - 1] = value;
    }

    public void bindLong(int index, long value) {
        arguments[index - 1] = value;
    }

    /** Binds the arguments into the compiled query. */
    public void bindTo(SQLiteProgram program) {
        // Each slot is bound by its runtime type: a Long from bindLong as a long, anything else as
        // a String. E.g. acquire(2, sql) with only bindLong(1, 5) binds 5 to the first ? and NULL
        // to the second.
        for (int i = 0; i < arguments.length; i++) {
            Object argument = arguments[i];
            if (argument == null) {
                program.bindNull(i + 1);
            } else if (argument instanceof Long) {
                program.bindLong(i + 1, (Long) argument);
            } else {
                program.bindString(i + 1, (String) argument);
            }
        }
    }

    /** Done with the statement: its arguments are dropped. */
    public void release() {
        // After this, bindTo binds NULL to every placeholder.
        java.util.Arrays.fill(arguments, null);
    }
}
