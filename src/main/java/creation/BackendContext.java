package creation;

import android.content.Context;

/**
 * An application context paired with the backend configuration it works under.
 */
public final class BackendContext {
    public final Context context;
    public final BackendConfig config;

    public BackendContext(Context context, BackendConfig config) {
        this.context = context;
        this.config = config;
    }
}
