/*
 * Runnable with two jobs chosen by type: type 0 switches a CameraControlImpl between active and
 * inactive, and any other type asks the soft keyboard to show for a View. Activation replays a
 * deferred request to the listener. Deactivation resets the control's state and fails the pending
 * completer.
 */
package app.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.core.CameraControl;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import camera.ActivityRequest;
import camera.CliqueListener;

import compat.PermissionChecker;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import java.util.WeakHashMap;

import options.ApiRequest;

import views.ViewHelper;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final boolean enabled;

    public TaskRunnable(final Object target, final boolean enabled, final int type) {
        this.type = type;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        final int type = this.type;
        final boolean enabled = this.enabled;
        final Object target = this.target;
        WindowInsetsControllerCompat controller = null;
        switch (type) {
            case 0: {
                final CameraControlImpl last = (CameraControlImpl) target;
                // Nothing happens when the requested state equals the current one, so repeated
                // calls have no effect.
                if (last.active != enabled) {
                    last.active = enabled;
                    if (enabled) {
                        // An activation that was deferred while the control was inactive is posted
                        // to the listener's executor and the flag is cleared, so it is replayed
                        // once.
                        if (last.pendingActivation) {
                            final CliqueListener listener = (CliqueListener) last.listener;
                            listener.executor.execute(new ActivityRequest(listener, 1));
                            last.pendingActivation = false;
                        }
                    } else {
                        // Deactivation swaps in a fresh ApiRequest(0) as the state while holding
                        // the control's lock.
                        synchronized (last.lock) {
                            last.state = new ApiRequest(0);
                        }
                        final Completer completer = (Completer) last.completer;
                        if (completer != null) {
                            // The pending future fails with OperationCanceledException and the
                            // field is cleared, so a later capture result has nothing left to
                            // complete.
                            completer.setException(new CameraControl.OperationCanceledException("The camera control has became inactive."));
                            last.completer = null;
                        }
                    }
                }
                return;
            }
            default: {
                final View view = (View) target;
                // With enabled false the insets controller is skipped, and the keyboard is
                // requested directly through the input method manager.
                if (enabled) {
                    final WeakHashMap map = ViewHelper.viewMap;
                    // Below API 30 the code walks the ContextWrapper chain to the first Activity
                    // and builds a controller from its window. The walk stops there even when that
                    // window is null, which leaves no controller.
                    if (Build.VERSION.SDK_INT < 30) {
                        for (Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                            if (context instanceof Activity) {
                                final Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    controller = new WindowInsetsControllerCompat(window, view);
                                }
                                break;
                            }
                        }
                    } else {
                        // From API 30 the platform's insets controller for the view is used.
                        controller = ViewCompat.getWindowInsetsController(view);
                    }
                    if (controller != null) {
                        controller.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                // Falls back to the input method manager when no insets controller is available.
                final Context context = view.getContext();
                final Object lock = PermissionChecker.lock;
                ContextCompat.getSystemService(context, InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
        }
    }
}
