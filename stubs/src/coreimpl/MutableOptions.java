// Stand-in for CameraX (not served here): configuration options that can be set; keeps each value under its key.
package coreimpl;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MutableOptions implements ReadableOptions {
    private final Map<ConfigKey, Object> options = new LinkedHashMap<>();

    public static MutableOptions create() {
        return new MutableOptions();
    }

    @Override
    public Object retrieveOption(ConfigKey key) {
        if (!this.options.containsKey(key)) {
            throw new IllegalArgumentException("Option does not exist: " + key);
        }
        return this.options.get(key);
    }

    public void insertOption(ConfigKey key, Object value) {
        this.options.put(key, value);
    }
}
