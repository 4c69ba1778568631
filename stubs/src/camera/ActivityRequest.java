// Stand-in for CameraX (not served here): work posted to the camera control's executor, picked by kind; kind 1 sends the session configuration again.
package camera;

public final class ActivityRequest implements Runnable {
    public final CliqueListener listener;
    public final int kind;

    public ActivityRequest(CliqueListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1:
            default:
                this.listener.updateSessionConfig();
        }
    }
}
