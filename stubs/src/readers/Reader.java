// Stand-in for Firebase Crashlytics (not served here): turns a crash report into what the sender sends.
package readers;

public final class Reader {
}
