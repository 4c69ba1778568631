// Stand-in for Firebase Dynamic Links' link data (Firebase is not served here): the members the
// app calls under their shipped names, g (the click time in ms) and x0() (the extension bundle).
package com.google.firebase.dynamiclinks.internal;

import android.os.Bundle;

public final class DynamicLinkData {
    public long g;
    private final Bundle extensions;

    public DynamicLinkData(long clickTimestamp, Bundle extensions) {
        this.g = clickTimestamp;
        this.extensions = extensions;
    }

    public Bundle x0() {
        return extensions;
    }
}
