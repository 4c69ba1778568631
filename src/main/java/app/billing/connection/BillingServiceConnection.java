/*
 * Turns the billing service binder into a service interface by reflectively calling the billing
 * stub's asInterface method through ReflectionInvoker with the application context, and publishes
 * the result in BillingSession.service. When ClassSupport reports ReflectionInvoker as disabled,
 * or the call throws, the error goes to ClassSupport.handle and the published service is null.
 * Disconnection leaves the stored service as it is.
 */
package app.billing.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AppContextProvider;

import safety.ClassSupport;

public final class BillingServiceConnection
implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AtomicBoolean atomicBoolean = BillingSession.flag;
        ReflectionInvoker reflectionInvoker = ReflectionInvoker.INSTANCE;
        Context context = AppContextProvider.getApplicationContext();
        boolean unsupported = ClassSupport.isDisabled(ReflectionInvoker.class);
        // Starts as null so any skipped or failed lookup still overwrites BillingSession.service
        // with null rather than leaving an earlier value.
        Object billingService = null;
        if (!unsupported) {
            try {
                Object[] args = new Object[]{iBinder};
                billingService = reflectionInvoker.invoke(context, "com.android.vending.billing.IInAppBillingService$Stub", "asInterface", null, args);
            }
            catch (Throwable throwable) {
                ClassSupport.handle(ReflectionInvoker.class, throwable);
            }
        }
        BillingSession.service = billingService;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
