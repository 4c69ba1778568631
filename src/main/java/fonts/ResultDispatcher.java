/*
 * Consumer that delivers a finished FontResult. With callbackKind 0, the target is a FontCallback,
 * which gets the result directly, or FontResult(-3) in place of null. With any other kind, the
 * target is a request key. The consumers waiting on that key are taken out of
 * TypefaceLoader.pendingRequests under loaderLock, and each then receives the result unchanged,
 * null included.
 */
package fonts;

import androidx.collection.SimpleArrayMap;

import androidx.core.util.Consumer;
import handlers.FontCallback;

import java.util.ArrayList;

public final class ResultDispatcher implements Consumer {
    public final int callbackKind;
    public final Object target;

    public ResultDispatcher(int callbackKind, Object target) {
        this.callbackKind = callbackKind;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.callbackKind) {
            case 0:
                dispatch((FontResult) object);
                return;
            default:
                dispatch((FontResult) object);
                return;
        }
    }

    public final void dispatch(FontResult result) {
        FontResult delivered;
        switch (this.callbackKind) {
            case 0:
                if (result == null) {
                    delivered = new FontResult(-3);
                } else {
                    delivered = result;
                }
                ((FontCallback) this.target).onResult(delivered);
                return;
            default:
                ArrayList arrayList;
                synchronized (TypefaceLoader.loaderLock) {
                    SimpleArrayMap pending = TypefaceLoader.pendingRequests;
                    arrayList = (ArrayList) pending.get((String) this.target);
                    // No list under the key means nothing is waiting, so nothing is delivered.
                    if (arrayList == null) {
                        return;
                    }
                    pending.remove((String) this.target);
                }
                // Consumers run after the lock is released, in list order.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((Consumer) arrayList.get(i)).accept(result);
                }
                return;
        }
    }
}
