/*
 * Chains a view's touch listener with click logging. Each touch event is checked for a release,
 * logged through ClickEventLogger with the binding and both weakly held views, and then passed to
 * the touch listener the host view had at construction.
 */
package ui.listener;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

import binding.EventBinding;
import binding.ViewListeners;

public final class ViewOnTouchListener implements View.OnTouchListener {
    public final EventBinding mapping;
    public final WeakReference hostRef;
    public final WeakReference sourceRef;
    public final boolean applied;
    public final View.OnTouchListener originalListener;

    public ViewOnTouchListener(EventBinding mapping, View view, View view2) {
        this.mapping = mapping;
        this.hostRef = new WeakReference(view2);
        this.sourceRef = new WeakReference(view);
        // Only the touch listener view2 has now is chained; view is the source view used for
        // logging.
        this.originalListener = ViewListeners.getOnTouchListener(view2);
        applied = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View view2 = (View) this.sourceRef.get();
        View view3 = (View) this.hostRef.get();
        // Only ACTION_UP counts, so one event is logged per release, not per move. Logging runs
        // before the original listener.
        if (view2 != null && view3 != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ClickEventLogger.logEvent(this.mapping, view2, view3);
        }

        View.OnTouchListener onTouchListener = this.originalListener;
        // With no original listener this returns false, so the event is not consumed and the
        // view's own touch handling still runs.
        return onTouchListener == null ? false : onTouchListener.onTouch(view, motionEvent);
    }
}
