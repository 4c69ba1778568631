/*
 * Value object binding one logger to the options it was made for.
 */
package logging;

/**
 * The logger made for one set of options.
 */
public final class AnalyticsSession {
    public final LoggerOptions options;

    public AnalyticsSession(LoggerOptions options) {
        this.options = options;
    }
}
