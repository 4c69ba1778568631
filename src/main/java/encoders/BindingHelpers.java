/*
 * Static helpers used while binding encoder fields; the class holds no state.
 */
package encoders;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers shared by the encoder singletons.
 */
public final class BindingHelpers {
    private BindingHelpers() {
    }

    /**
     * Accepts only null. Any non-null value throws a ClassCastException.
     */
    public static void rejectObject(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /** An unmodifiable copy of the field's annotations, keyed by annotation type. */
    public static Map toProperties(HashMap properties) {
        // The copy into a new HashMap keeps later changes to properties from showing through;
        // writing to the result throws UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }
}
