// Stand-in for Firebase Crashlytics (not served here): the app session a crash report belongs to.
package o8;

public abstract class o1_2 {
}
