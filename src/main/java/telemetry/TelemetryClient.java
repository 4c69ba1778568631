/*
 * Holds the context and the logging options that name its API. It does no work itself, so callers
 * read both fields directly.
 */
package telemetry;

import android.content.Context;

import clientapi.LoggingOptions;

/**
 * Telemetry logging client of one API (named by its options).
 */
public final class TelemetryClient {
    public final Context context;
    public final LoggingOptions options;

    public TelemetryClient(Context context, LoggingOptions options) {
        this.context = context;
        this.options = options;
    }
}
