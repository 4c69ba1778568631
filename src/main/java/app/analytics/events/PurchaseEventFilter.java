/*
 * Answers, through one static check, whether a service located by ServiceChecker is present while
 * the app's usage is not limited and StringUtils reports no restriction. ClassSupport is consulted
 * first, so a disabled class short-circuits to false, and any throwable is passed to
 * ClassSupport.handle and also yields false. The lookup outcome is kept in the shared static
 * ServiceChecker.serviceAvailable, so only the first call that reaches it runs findService.
 */
package app.analytics.events;

import android.content.Context;

import java.util.Set;

import kotlin.collections.SetsKt;

import util.StringUtils;

import sdk.AppContextProvider;

import safety.ClassSupport;

public final class PurchaseEventFilter {
    public static final PurchaseEventFilter INSTANCE = new PurchaseEventFilter();
    public static final Set purchaseEvents = SetsKt.setOf(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});

    /**
     * Returns true only when every guard passes and the service was found; each other path,
     * including a disabled class or a thrown error, returns false.
     */
    public static final boolean isAdTrackingLimited() {
        boolean disabled = ClassSupport.isDisabled(PurchaseEventFilter.class);
        boolean flag = false;
        if (disabled) {
            return false;
        }
        try {
            if (!AppContextProvider.isUsageLimited(AppContextProvider.getApplicationContext()) && !StringUtils.isRestricted()) {
                boolean available;
                if (!ClassSupport.isDisabled(ServiceChecker.class)) {
                    try {
                        // Looks up the service once and caches the outcome
                        if (ServiceChecker.serviceAvailable == null) {
                            Context context = AppContextProvider.getApplicationContext();
                            // Stores true when findService returns non-null, so later calls reuse
                            // this value instead of looking again.
                            ServiceChecker.serviceAvailable = ServiceChecker.INSTANCE.findService(context) != null;
                        }
                        // Read into a local so a null field falls back to false instead of failing
                        // to unbox.
                        Boolean cached = ServiceChecker.serviceAvailable;
                        if (cached != null) {
                            available = cached;
                        } else {
                            available = false;
                        }
                    } catch (Throwable t) {
                        ClassSupport.handle(ServiceChecker.class, t);
                        available = false;
                    }
                } else {
                    available = false;
                }
                if (available) {
                    flag = true;
                }
            }
            return flag;
        } catch (Throwable t) {
            ClassSupport.handle(PurchaseEventFilter.class, t);
            return false;
        }
    }
}
