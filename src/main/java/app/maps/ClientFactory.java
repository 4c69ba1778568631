/*
 * Abstract factory whose one method builds an Api.Client from an Android Context, a Looper,
 * ClientSettings, an extra object and connection callbacks.
 */
package app.maps;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public abstract class ClientFactory {
    public abstract Api.Client createClient(Context context, Looper looper, ClientSettings let, Object element, GoogleApiClient.ConnectionCallbacks repository, GoogleApiClient.OnConnectionFailedListener asset);
}
