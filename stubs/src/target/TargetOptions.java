// Stand-in for CameraX (not served here): the options naming what a configuration is for.
package target;

import coreimpl.ConfigKey;

public final class TargetOptions {
    public static final ConfigKey TARGET_CLASS = new ConfigKey("camerax.core.target.class", Class.class);
    public static final ConfigKey TARGET_NAME = new ConfigKey("camerax.core.target.name", String.class);

    private TargetOptions() {
    }
}
