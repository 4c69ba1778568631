/*
 * Runnable that runs on a CameraControlImpl's executor, refreshes the control's configuration and
 * passes it the Completer of the pending future, so the future is settled there rather than on the
 * caller's thread.
 */
package app.camera2;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class CallbackTask implements Runnable
{
    public final int type;
    public final Completer request;
    public final CameraControlImpl control;

    /**
     * OptionsCallback passes type 0 for an add and 1 for a clear.
     */
    public CallbackTask(final CameraControlImpl control, final Completer request, final int type) {
        this.type = type;
        this.control = control;
        this.request = request;
    }

    @Override
    public final void run() {
        final int type = this.type;
        final Completer request = this.request;
        final CameraControlImpl control = this.control;
        // Adding and clearing options both refresh the same configuration.
        switch (type) {
            case 0:
                control.updateConfig(request);
                return;
            default:
                control.updateConfig(request);
                return;
        }
    }
}
