/*
 * Holds connection state in static fields shared by the whole process; the private constructor
 * means every read and write goes through the class itself.
 */
package app.billing.connection;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of the connection to the Play billing service: whether a bind was asked for, and the
 * service interface once connected (null while not connected).
 */
public final class BillingSession {
    public static final AtomicBoolean flag = new AtomicBoolean(false);
    public static Object service;

    private BillingSession() {
    }
}
