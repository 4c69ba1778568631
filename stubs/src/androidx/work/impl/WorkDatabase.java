// Stand-in for WorkManager (served, but the merged code calls members its internal classes do not have in that form): the work database; hands out its store of work specs.
package androidx.work.impl;

import util.pair.WorkSpecStore;

public class WorkDatabase {
    private final WorkSpecStore workSpecStore;

    public WorkDatabase(WorkSpecStore workSpecStore) {
        this.workSpecStore = workSpecStore;
    }

    public WorkSpecStore workSpecDao() {
        return workSpecStore;
    }
}
