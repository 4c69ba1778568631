// Stand-in for Firebase Dynamic Links' link data (Firebase is not served here): the members the
// app calls, the click time in ms and the extension bundle, under their names in the real API.
package com.google.firebase.dynamiclinks.internal;

import android.os.Bundle;

public final class DynamicLinkData {
    private long clickTimestamp;
    private final Bundle extensions;

    public DynamicLinkData(long clickTimestamp, Bundle extensions) {
        this.clickTimestamp = clickTimestamp;
        this.extensions = extensions;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public void setClickTimestamp(long clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }

    public Bundle getExtensionBundle() {
        return extensions;
    }
}
