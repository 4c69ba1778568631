/*
 * Holds the database that the stored work specs are read from, set once.
 */
package util.pair;

import persistence.RoomDatabase;

/**
 * The stored work specs, read from the work database.
 */
public final class WorkSpecStore {
    public final RoomDatabase database;

    public WorkSpecStore(RoomDatabase database) {
        this.database = database;
    }
}
