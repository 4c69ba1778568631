// Stand-in for Play services base (not served in this form here): one API client's connection; told when connecting failed and keeps the last failure.
package apimanager;

import com.google.android.gms.common.ConnectionResult;

public final class ClientConnection {
    public ConnectionResult lastFailure;

    public void handleConnectionFailure(ConnectionResult result) {
        this.lastFailure = result;
    }
}
