/*
 * Wraps Firebase dynamic link data, filling in a missing click time and collecting UTM campaign
 * values from its extension bundle.
 */
package dynamiclinks;

import android.os.Bundle;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import util.pair.ImageLoadCallback;

public final class DynamicLinkUtmParams {
    public final DynamicLinkData linkData;

    public DynamicLinkUtmParams(DynamicLinkData dynamicLinkData) {
        // A click timestamp of 0 counts as unset and is replaced with the current wall-clock time
        // in milliseconds.
        if (dynamicLinkData.getClickTimestamp() == 0) {
            dynamicLinkData.setClickTimestamp(System.currentTimeMillis());
        }
        this.linkData = dynamicLinkData;
        Bundle utmParams = new Bundle();
        Bundle extensions = dynamicLinkData.getExtensionBundle();
        if (extensions != null) {
            // The campaign values sit at extensions, then "scionData", then "_cmp"; if any level
            // is null, nothing is copied.
            Bundle scionData = extensions.getBundle("scionData");
            if (scionData != null) {
                Bundle campaignData = scionData.getBundle("_cmp");
                if (campaignData != null) {
                    // Each call passes a campaign key, its utm_ counterpart, the source bundle and
                    // the target bundle.
                    ImageLoadCallback.copyValue("medium", "utm_medium", campaignData, utmParams);
                    ImageLoadCallback.copyValue("source", "utm_source", campaignData, utmParams);
                    ImageLoadCallback.copyValue("campaign", "utm_campaign", campaignData, utmParams);
                }
            }
        }
    }
}
