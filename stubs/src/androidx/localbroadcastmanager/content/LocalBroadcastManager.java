// Stand-in for AndroidX localbroadcastmanager (not served here): one manager per application, kept with its context.
package androidx.localbroadcastmanager.content;

import android.content.Context;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context appContext;

    private LocalBroadcastManager(Context context) {
        this.appContext = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LocalBroadcastManager.class) {
            if (instance == null) {
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }
}
