package app.maps;

import java.util.AbstractSet;

/**
 * Base of the set views over a BackingMultimap.
 */
public abstract class ImprovedAbstractSet extends AbstractSet {
}
