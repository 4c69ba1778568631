package app.executor;

/**
 * A timer WorkTimer keeps per TimerKey until it is removed.
 */
public final class TimerTask {
}
