// Stand-in for Play services base (not served in this form here): the manager of the app's API clients: their connections by key, and the handler its work runs on.
package apimanager;

import android.os.Handler;

import com.google.android.gms.common.api.internal.ApiKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiManager {
    public final Map<ApiKey<?>, ClientConnection> connections = new ConcurrentHashMap<>();
    public final Handler handler;

    public ApiManager(Handler handler) {
        this.handler = handler;
    }
}
