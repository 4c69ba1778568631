package app.maps;

import android.content.Context;
import android.os.Looper;

/**
 * Subclasses build the client; this class adds no state or other methods.
 */
public abstract class ClientFactory {
    public abstract u5.g_2 createClient(Context context, Looper looper, u5.f_2 let, s5.b_2 element, s5.g_2 repository, s5.h_2 asset);
}
