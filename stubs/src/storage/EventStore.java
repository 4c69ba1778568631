// Stand-in for Firebase transport (not served here): the SQLite store of events waiting to be uploaded.
package storage;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

public final class EventStore {
    private final SQLiteDatabase database;

    public EventStore(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    /** The ids as an SQL list, e.g. "(1,2,3)". */
    public static String joinIds(Iterable ids) {
        StringBuilder sb = new StringBuilder("(");
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(')');
        return sb.toString();
    }
}
