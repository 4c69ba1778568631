// Stand-in for ML Kit (not served here): base of the lite protocol-buffer messages bundled with barcode scanning; keeps each message class's default instance.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class o0_2 {
    private static final Map<Class<?>, o0_2> defaultInstances = new ConcurrentHashMap<>();

    /**
     * Message-specific work chosen by method: 1 memoized init flag, 3 message info, 4 new
     * instance, 5 new builder, 6 default instance.
     */
    public abstract Object o(int method, o0_2 arg);

    /**
     * A new builder for this message type.
     */
    public final k0_2 d() {
        return (k0_2) o(5, null);
    }

    /**
     * Registers the default instance of a message class.
     */
    public static void i(Class<?> messageClass, o0_2 defaultInstance) {
        defaultInstances.put(messageClass, defaultInstance);
    }
}
