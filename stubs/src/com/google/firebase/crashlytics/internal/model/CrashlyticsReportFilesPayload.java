// Stand-in for Firebase Crashlytics (not served here): the native crash files a report may carry.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReportFilesPayload {
}
