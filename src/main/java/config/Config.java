package config;

/**
 * A configuration identified by its int code.
 */
public final class Config {
    public final int code;

    public Config(int code) {
        this.code = code;
    }
}
