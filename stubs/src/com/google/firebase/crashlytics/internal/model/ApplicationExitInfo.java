// Stand-in for Firebase Crashlytics (not served here): how the app's process last ended; keeps the values it is given.
package com.google.firebase.crashlytics.internal.model;

public final class ApplicationExitInfo {
    public final Integer pid;
    public final String processName;
    public final Integer reasonCode;
    public final Integer importance;
    public final Long pss;
    public final Long rss;
    public final Long timestamp;
    /** May be null. */
    public final String traceFile;

    public ApplicationExitInfo(Integer pid, String processName, Integer reasonCode, Integer importance, Long pss, Long rss, Long timestamp, String traceFile) {
        this.pid = pid;
        this.processName = processName;
        this.reasonCode = reasonCode;
        this.importance = importance;
        this.pss = pss;
        this.rss = rss;
        this.timestamp = timestamp;
        this.traceFile = traceFile;
    }
}
