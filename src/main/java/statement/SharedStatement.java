/*
 * Base of a fixed DAO statement. It keeps the database the statement runs against, and each
 * subclass supplies the SQL text through createQuery().
 */
package statement;

import persistence.RoomDatabase;

/**
 * A fixed SQL statement of a DAO, run against its database; subclasses give the SQL.
 */
public abstract class SharedStatement {
    public final RoomDatabase database;

    public SharedStatement(RoomDatabase database) {
        this.database = database;
    }

    public abstract String createQuery();
}
