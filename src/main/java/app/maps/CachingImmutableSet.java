/*
 * Adds a public, non-final asList slot that starts null and is skipped by serialization.
 */
package app.maps;

import java.util.Set;

/**
 * An immutable set that keeps the list view of its elements once built.
 */
public abstract class CachingImmutableSet extends BaseImmutableCollection implements Set {
    public transient ImmutableList asList;
}
