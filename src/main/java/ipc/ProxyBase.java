/*
 * Wraps a remote binder together with the descriptor it uses. asBinder returns that same binder,
 * so a caller can always recover the remote object from the proxy.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of a remote binder interface: keeps the remote binder and the interface descriptor it
 * speaks.
 */
public class ProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    /**
     * Stored as given; nothing in this class reads it.
     */
    public final int kind;

    public ProxyBase(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
