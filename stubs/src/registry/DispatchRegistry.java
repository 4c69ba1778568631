// Stand-in for ML Kit (not served here): the app-wide registry of ML Kit components, looked up by type.
package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DispatchRegistry {
    private static final DispatchRegistry INSTANCE = new DispatchRegistry();

    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public static DispatchRegistry instance() {
        return INSTANCE;
    }

    public void register(Class<?> type, Object component) {
        components.put(type, component);
    }

    /** The component registered for type, or null. */
    public Object get(Class<?> type) {
        return components.get(type);
    }
}
