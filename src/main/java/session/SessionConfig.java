/*
 * Exposes a session configuration through its impl. inputConfiguration() reads the reprocessing
 * input straight from the platform SessionConfiguration that impl holds, so impl must be non-null.
 */
package session;

import android.hardware.camera2.params.InputConfiguration;

/**
 * What a capture session is opened with.
 */
public final class SessionConfig {
    public final SessionConfigImpl impl;

    public SessionConfig(SessionConfigImpl impl) {
        this.impl = impl;
    }

    /** The reprocessing input, or null for a plain capture session. */
    public InputConfiguration inputConfiguration() {
        return impl.config.getInputConfiguration();
    }
}
