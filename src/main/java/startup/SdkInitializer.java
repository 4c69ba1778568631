/*
 * Process-wide start-up guard. The first initialize() stores the application context. Every call,
 * first or not, still runs its callback synchronously on the calling thread while holding the
 * lock.
 */
package startup;

import android.content.Context;

import sdk.AppContextProvider;

/**
 * Start-up of the SDK: keeps the application context in AppContextProvider once, and then tells
 * the callback, when one is given.
 */
public final class SdkInitializer {
    public static final SdkInitializer instance = new SdkInitializer();

    public interface InitializeCallback {
        void onInitialized();
    }

    /**
     * Guarded by the instance lock; once it is true it never goes back to false.
     */
    private boolean initialized;

    private SdkInitializer() {
    }

    public synchronized void initialize(Context context, InitializeCallback callback) {
        if (!initialized) {
            AppContextProvider.setApplicationContext(context);
            initialized = true;
        }
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
