/*
 * kind is fixed at construction, while name stays null until a caller sets it.
 */
package options;

/**
 * Collects the name of a telemetry logger before the options are made.
 */
public final class LoggingOptionsBuilder {
    public final int kind;
    public String name;

    public LoggingOptionsBuilder(int kind) {
        this.kind = kind;
    }
}
