// Stand-in for CameraX (not served here): the camera's own control, which sends a new capture session configuration on its executor.
package camera;

import java.util.concurrent.Executor;

public final class CliqueListener {
    public final Executor executor;
    /** How many times the session configuration was sent again. */
    public int sessionUpdates;

    public CliqueListener(Executor executor) {
        this.executor = executor;
    }

    /** Sends the current capture options to the camera session again. */
    public void updateSessionConfig() {
        this.sessionUpdates++;
    }
}
