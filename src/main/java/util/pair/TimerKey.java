/*
 * A value key that pairs a work id with its generation. The equals, hashCode and toString methods
 * all read both fields, and because the fields are final a key's hash never changes while it sits
 * in a map.
 */
package util.pair;

import java.util.Objects;

/**
 * Names one run of a piece of background work: the work id and its generation. Used as a map key,
 * so two keys with the same id and generation are equal.
 */
public final class TimerKey {
    public final String workSpecId;
    public final int generation;

    public TimerKey(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimerKey)) {
            return false;
        }
        TimerKey key = (TimerKey) other;
        // Objects.equals lets two keys whose work id is null still match when their generations
        // are equal.
        return generation == key.generation && Objects.equals(workSpecId, key.workSpecId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(workSpecId, generation);
    }

    @Override
    public String toString() {
        return "TimerKey(workSpecId=" + workSpecId + ", generation=" + generation + ")";
    }
}
