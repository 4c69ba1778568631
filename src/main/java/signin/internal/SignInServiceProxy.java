package signin.internal;

import android.os.IBinder;

import ipc.BaseProxy;

public final class SignInServiceProxy extends BaseProxy {
    public SignInServiceProxy(IBinder binder) {
        // The descriptor must match the service's interface name for calls to be accepted.
        super(binder, "com.google.android.gms.signin.internal.ISignInService", 0);
    }
}
