/*
 * Carries what an insert statement needs: the object that owns it, the database it runs against,
 * and a kind number. All three are final and are set once by the constructor.
 */
package util.pair;

import persistence.RoomDatabase;

/**
 * Insert statement of a DAO over the work database; kind picks the table it inserts into, owner is
 * the DAO it belongs to.
 */
public final class SystemIdInfoInsertionAdapter {
    public final Object owner;
    public final RoomDatabase database;
    public final int kind;

    public SystemIdInfoInsertionAdapter(Object owner, RoomDatabase database, int kind) {
        this.owner = owner;
        this.database = database;
        this.kind = kind;
    }
}
