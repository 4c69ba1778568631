// Stand-in for Firebase Crashlytics (not served here): the native crash files a report may carry.
package o8;

public abstract class y0_2 {
}
