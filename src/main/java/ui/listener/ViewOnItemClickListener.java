/*
 * Chains an AdapterView item-click listener: the listener the AdapterView had at construction runs
 * first with the same arguments, then the click is logged through ClickEventLogger when both
 * weakly held views still exist.
 */
package ui.listener;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

import binding.EventBinding;

/**
 * Same chaining as ViewOnClickListener but without ClassSupport, so an exception from the original
 * listener propagates and logging is skipped.
 */
public final class ViewOnItemClickListener implements AdapterView.OnItemClickListener {
    public final EventBinding mapping;
    public final WeakReference hostRef;
    public final WeakReference sourceRef;
    public final boolean applied;
    public final AdapterView.OnItemClickListener originalListener;

    public ViewOnItemClickListener(EventBinding mapping, View view, AdapterView adapterView) {
        this.mapping = mapping;
        this.hostRef = new WeakReference(adapterView);
        this.sourceRef = new WeakReference(view);
        // Captured once, so a listener the AdapterView gets later is not chained; adapterView must
        // be non-null here.
        this.originalListener = adapterView.getOnItemClickListener();
        applied = true;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        if (this.originalListener != null) {
            this.originalListener.onItemClick(adapterView, view, i, l);
        }

        // Logging uses the views captured at construction, not the adapterView and view passed to
        // this call.
        View view2 = (View) this.sourceRef.get();
        AdapterView adapterView2 = (AdapterView) this.hostRef.get();
        if (view2 != null && adapterView2 != null) {
            ClickEventLogger.logEvent(this.mapping, view2, adapterView2);
        }

    }
}
