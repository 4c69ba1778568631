/*
 * Static state for SDK code. setApplicationContext must run first; after it, getApplicationContext
 * and get return the stored context and isInitialized answers true. Setting reads go to shared
 * preferences or to the Facebook SDK. getExecutor lazily builds one shared thread pool.
 */
package sdk;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the application context that SdkInitializer is given, and the executor that background
 * work of the SDK runs on.
 */
public final class AppContextProvider {
    public static final AppContextProvider INSTANCE = new AppContextProvider();

    private static volatile Context applicationContext;
    private static volatile Executor executor;

    private AppContextProvider() {
    }

    public static void setApplicationContext(Context context) {
        // Stores the application context when the given context has one, so an activity passed in
        // is not kept. A null context throws NullPointerException.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            // A call before setApplicationContext fails fast instead of returning null.
            throw new IllegalStateException("SdkInitializer.initialize ainda não foi chamado.");
        }
        return applicationContext;
    }

    public static Context get() {
        return getApplicationContext();
    }

    /**
     * Whether the user asked the SDK to limit event and data usage (kept in the app-events
     * preferences; false when never set).
     */
    public static boolean isUsageLimited(Context context) {
        return context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getBoolean("limitEventUsage", false);
    }

    /** Whether the SDK logs lines of this behavior (the Facebook SDK's own setting). */
    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return FacebookSdk.isLoggingBehaviorEnabled(behavior);
    }

    public static synchronized Executor getExecutor() {
        // The pool is built on the first call and reused afterwards. synchronized keeps two
        // threads from building two pools; a cached pool reuses idle threads and grows as needed.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
