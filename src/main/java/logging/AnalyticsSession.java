package logging;

/**
 * The logger made for one set of options.
 */
public final class AnalyticsSession {
    public final CancelListener2 options;

    public AnalyticsSession(CancelListener2 options) {
        this.options = options;
    }
}
