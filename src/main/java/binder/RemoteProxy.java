/*
 * Sends one-way binder transactions to a remote service and always recycles the data parcel
 * afterwards, even when the call fails.
 */
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.ProxyBase;

/**
 * Proxy of a remote service that sends calls: a parcel (already holding the interface token) goes
 * to the remote binder under a transaction code and is then recycled.
 */
public class RemoteProxy extends ProxyBase {

    public RemoteProxy(IBinder remote, String descriptor) {
        super(remote, descriptor, 0);
    }

    /** One-way call: the answer comes back through the callback binder written in the parcel. */
    public void transact(Parcel data, int code) {
        try {
            // No reply parcel is passed and FLAG_ONEWAY returns without waiting, so any result has
            // to come back through a callback binder.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // Wrapping the checked RemoteException lets callers skip a throws clause, and the
            // finally block still runs.
            throw new IllegalStateException(e);
        } finally {
            // The parcel is recycled here, so callers must not touch it after transact.
            data.recycle();
        }
    }
}
