// Stand-in for Firebase Crashlytics (not served here): a built crash report; keeps the values it is given.
package com.google.firebase.crashlytics.internal.model;

public final class BuiltCrashlyticsReport extends CrashlyticsReport {
    public final String sdkVersion;
    public final String gmpAppId;
    public final Integer platform;
    public final String installationUuid;
    public final String buildVersion;
    public final String displayVersion;
    /** May be null. */
    public final CrashlyticsReportSession session;
    /** May be null. */
    public final CrashlyticsReportFilesPayload ndkPayload;

    public BuiltCrashlyticsReport(String sdkVersion, String gmpAppId, Integer platform, String installationUuid, String buildVersion, String displayVersion, CrashlyticsReportSession session, CrashlyticsReportFilesPayload ndkPayload) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.platform = platform;
        this.installationUuid = installationUuid;
        this.buildVersion = buildVersion;
        this.displayVersion = displayVersion;
        this.session = session;
        this.ndkPayload = ndkPayload;
    }
}
