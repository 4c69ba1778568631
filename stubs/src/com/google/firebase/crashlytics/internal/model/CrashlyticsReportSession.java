// Stand-in for Firebase Crashlytics (not served here): the app session a crash report belongs to.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReportSession {
}
