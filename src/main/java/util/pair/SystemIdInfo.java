/*
 * Holds the system id given to one work id at one generation; all three fields are final and are
 * set only by the constructor.
 */
package util.pair;

/**
 * The system id (e.g. of a scheduled job) given to one generation of a piece of background work.
 */
public final class SystemIdInfo {
    public final String workSpecId;
    public final int generation;
    public final int systemId;

    public SystemIdInfo(String workSpecId, int generation, int systemId) {
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }
}
