/*
 * Immutable key describing one logger. equals and hashCode compare all three fields, so
 * AnalyticsCache finds an existing logger for any equal set of options.
 */
package logging;

/**
 * Options of one analytics logger: its name, whether events also go to Firelog, and the Firelog
 * event type. Two option sets with the same values stand for the same logger.
 */
public final class LoggerOptions {
    public final String name;
    public final boolean enableFirelog;
    public final int firelogEventType;

    public LoggerOptions(String name, boolean enableFirelog, int firelogEventType) {
        this.name = name;
        this.enableFirelog = enableFirelog;
        this.firelogEventType = firelogEventType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoggerOptions)) {
            return false;
        }
        LoggerOptions other = (LoggerOptions) o;
        // name must be non-null; a null name throws NullPointerException here and in hashCode.
        return name.equals(other.name) && enableFirelog == other.enableFirelog
                && firelogEventType == other.firelogEventType;
    }

    @Override
    public int hashCode() {
        // For the name "a" (hash 97), Firelog on and type 2: (97·31 + 1)·31 + 2 = 3008·31 + 2 =
        // 93250.
        return (name.hashCode() * 31 + (enableFirelog ? 1 : 0)) * 31 + firelogEventType;
    }
}
