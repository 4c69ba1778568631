package app.common;

/**
 * State kept once for the whole app (see DialogUtils.sharedInstance).
 */
public final class SharedState {
}
