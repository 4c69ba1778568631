/*
 * Wraps a view's existing click listener so that each click first runs that listener and then logs
 * the click through ClickEventLogger with the binding and both views. The constructor captures the
 * host view's current click listener through ViewListeners. The source and host views are held
 * weakly, so logging is skipped once either one has been collected.
 */
package ui.listener;

import android.view.View;

import java.lang.ref.WeakReference;

import binding.EventBinding;
import binding.ViewListeners;
import safety.ClassSupport;

public final class ViewOnClickListener implements View.OnClickListener {
    public final EventBinding mapping;
    public final WeakReference hostRef;
    public final boolean applied;
    public final WeakReference sourceRef;
    public final View.OnClickListener originalListener;

    /**
     * view is the source and view2 is the host; only the click listener view2 has at this moment
     * is chained, and one set later is not seen.
     */
    public ViewOnClickListener(EventBinding mapping, View view, View view2) {
        this.mapping = mapping;
        this.hostRef = new WeakReference(view2);
        this.sourceRef = new WeakReference(view);
        this.originalListener = ViewListeners.getOnClickListener(view2);
        applied = true;
    }

    @Override
    public void onClick(View view) {
        // While ClassSupport.isDisabled reports this instance, the click is dropped, original
        // listener included. Throwables go to ClassSupport, not to the caller.
        if (ClassSupport.isDisabled(this)) return;
        try {
            if (ClassSupport.isDisabled(this)) return;
            try {
                if (ClassSupport.isDisabled(this)) return;
                try {
                    // The original listener runs before logging, so if it throws, the logging is
                    // skipped and the throwable goes to ClassSupport.
                    if (this.originalListener != null) {
                        this.originalListener.onClick(view);
                    }
                    View view2 = (View) this.sourceRef.get();
                    View view3 = (View) this.hostRef.get();
                    // Both weak references must still resolve; the view passed to onClick is not
                    // used for logging.
                    if (view2 != null && view3 != null) {
                        ClickEventLogger.logEvent(this.mapping, view2, view3);
                    }
                } catch (Throwable throwable) {
                    ClassSupport.handle(this, throwable);
                }
            } catch (Throwable throwable) {
                ClassSupport.handle(this, throwable);
            }

        } catch (Throwable throwable) {
            ClassSupport.handle(this, throwable);
        }
    }
}
