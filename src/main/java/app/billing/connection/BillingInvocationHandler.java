/*
 * Answers every call made on a billing listener proxy with null, whatever the method or arguments,
 * so the listener's callbacks lead to no further work.
 */
package app.billing.connection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler of the billing library listeners that are made as dynamic proxies. Kind 1 (the
 * purchases-updated and client-state listeners) takes the calls and does nothing with them.
 */
public final class BillingInvocationHandler implements InvocationHandler {
    public final int kind;

    public BillingInvocationHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Null is the value a void callback expects; the proxy, method and args are never looked at.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return null;
    }
}
