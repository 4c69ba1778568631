/*
 * Supplies SharedStatement with the DELETE text for SystemIdInfo rows, choosing the text by the
 * kind given when the statement was built.
 */
package util.pair;

import persistence.RoomDatabase;
import statement.SharedStatement;

/**
 * Delete statements of SystemIdInfoDao. Kind 0 removes the row of one generation of a work id;
 * kind 1 removes every row of the work id.
 */
public final class SystemIdInfoStatement extends SharedStatement {
    public final SystemIdInfoDao owner;
    public final int kind;

    public SystemIdInfoStatement(SystemIdInfoDao owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Any kind other than 0 falls through to the delete by work id alone, so kind 5 behaves
        // just like kind 1.
        if (kind == 0) {
            return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
        }
        return "DELETE FROM SystemIdInfo where work_spec_id=?";
    }
}
