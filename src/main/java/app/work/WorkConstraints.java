/*
 * Holds the set of content URI triggers a piece of work waits for; hasContentUriTriggers is true
 * only when that set is non-empty.
 */
package app.work;

import java.util.Set;

/**
 * Conditions a piece of background work waits for; here, changes to content URIs.
 */
public final class WorkConstraints {
    public final Set contentUriTriggers;

    public WorkConstraints(Set contentUriTriggers) {
        this.contentUriTriggers = contentUriTriggers;
    }

    public boolean hasContentUriTriggers() {
        return !contentUriTriggers.isEmpty();
    }
}
