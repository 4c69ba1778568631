/*
 * Immutable pair of a field name and a raw Map of its annotations; the map is stored as given.
 */
package app.encoding;

import java.util.Map;

/**
 * Names one field of an encoded object, with the annotations (keyed by annotation type) that say how
 * it is written.
 */
public final class FieldKey {
    public final String name;
    public final Map properties;

    public FieldKey(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
