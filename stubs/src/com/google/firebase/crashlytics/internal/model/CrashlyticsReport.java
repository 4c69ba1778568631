// Stand-in for Firebase Crashlytics (not served here): a crash report as the SDK sends it.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
}
