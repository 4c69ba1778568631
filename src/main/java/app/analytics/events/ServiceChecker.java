/*
 * A singleton whose findService loads the billing stub class by name without initializing it,
 * returning null when it is absent. serviceAvailable is a shared static cache that nothing in this
 * class sets.
 */
package app.analytics.events;

import android.content.Context;

/**
 * Looks for the Play billing service interface among the app's classes.
 */
public final class ServiceChecker {
    public static final ServiceChecker INSTANCE = new ServiceChecker();

    /**
     * Outcome of the first lookup; null until PurchaseEventFilter has looked.
     */
    public static Boolean serviceAvailable;

    private ServiceChecker() {
    }

    /**
     * The billing service stub class, or null when the app does not carry it.
     */
    public Class<?> findService(Context context) {
        try {
            return Class.forName("com.android.vending.billing.IInAppBillingService$Stub", false, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
