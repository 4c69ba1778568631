// Stand-in for Firebase Crashlytics (not served here): a crash report as the SDK sends it.
package o8;

public abstract class p1_2 {
}
