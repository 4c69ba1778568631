/*
 * Immutable holder for one fetched flag.
 */
package login;

/**
 * Settings the SDK fetched for the app; loggingEnabled is whether it may log app events on its
 * own.
 */
public final class AppSettings {
    public final boolean loggingEnabled;

    public AppSettings(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }
}
