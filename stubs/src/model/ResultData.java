// Stand-in for Firebase Crashlytics (not served here): a crash report with the id of the session it belongs to.
package model;

public final class ResultData {
}
