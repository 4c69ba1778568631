package clientservice;

import android.os.IBinder;

import binder.RemoteProxy;

/**
 * Proxy of the Play services service a ServiceClient is bound to.
 */
public final class ServiceBinder extends RemoteProxy {
    public ServiceBinder(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
