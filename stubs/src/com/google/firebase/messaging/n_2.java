// Stand-in for Firebase Messaging internals (not served here): a set of named measurement values; k() copies it, h marks the names that were set.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class n_2 {
    public final Map<String, com.google.android.gms.internal.measurement.n_2> values = new HashMap<>();
    public final Map<String, Object> h = new HashMap<>();

    /** Stores value under key. */
    public void p(String key, com.google.android.gms.internal.measurement.n_2 value) {
        values.put(key, value);
    }

    /** A copy holding the same values and marks. */
    public n_2 k() {
        n_2 copy = new n_2();
        copy.values.putAll(values);
        copy.h.putAll(h);
        return copy;
    }
}
