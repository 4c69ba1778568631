// Stand-in for ML Kit (not served here): makes one ScannerFactory per set of options and hands the same one back after.
package detection;

import java.util.HashMap;
import java.util.Map;

public final class ScannerFactoryCache {
    private final Map<Object, ScannerFactory> made = new HashMap<>();

    public synchronized Object create(Object options) {
        ScannerFactory factory = made.get(options);
        if (factory == null) {
            factory = new ScannerFactory(options);
            made.put(options, factory);
        }
        return factory;
    }
}
