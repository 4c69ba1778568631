/*
 * Pairs a platform SessionConfiguration with the OutputConfig wrappers it is opened over, so
 * SessionConfig can reach both. Both fields are stored as given, without checks.
 */
package session;

import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;

/**
 * The platform session configuration (state callback, executor, session type, input) together
 * with its outputs.
 */
public final class SessionConfigImpl {
    public final SessionConfiguration config;
    public final List<OutputConfig> outputs;

    public SessionConfigImpl(SessionConfiguration config, List<OutputConfig> outputs) {
        this.config = config;
        this.outputs = outputs;
    }
}
