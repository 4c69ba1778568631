/*
 * Immutable holder that bundles an Android Context, a SessionHelper and an int mode, each set once
 * in the constructor.
 */
package client;

import android.content.Context;

import app.core.SessionHelper;

public final class ClientConfig {
    public final int mode;
    public final Context context;
    public final SessionHelper options;

    public ClientConfig(Context context, SessionHelper options, int mode) {
        this.context = context;
        this.options = options;
        this.mode = mode;
    }
}
