/*
 * Holds one Config instance that is shared through a static field.
 */
package app.maps;

import config.Config;

public abstract class ConfigHolder {
    public static final Config SHARED_CONFIG = new Config(7);
}
