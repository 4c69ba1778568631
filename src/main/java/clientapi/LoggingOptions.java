package clientapi;

/**
 * Options of a telemetry logger: the API name it logs under (null for DEFAULT).
 */
public final class LoggingOptions {
    public static final LoggingOptions DEFAULT = new LoggingOptions(null);

    public final String name;

    public LoggingOptions(String name) {
        this.name = name;
    }
}
