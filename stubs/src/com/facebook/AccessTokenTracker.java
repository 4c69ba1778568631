// Stand-in for Facebook SDK (not served here): watches the current access token and reports each change while tracking. Sign-in service not rebuilt.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> TRACKING = new ArrayList<>();

    private boolean isTracking = false;

    /** As in the SDK, a new tracker starts tracking at once. */
    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        if (isTracking) {
            return;
        }
        synchronized (TRACKING) {
            TRACKING.add(this);
        }
        isTracking = true;
    }

    public void stopTracking() {
        if (!isTracking) {
            return;
        }
        synchronized (TRACKING) {
            TRACKING.remove(this);
        }
        isTracking = false;
    }

    public boolean isTracking() {
        return isTracking;
    }

    static void notifyChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        List<AccessTokenTracker> trackers;
        synchronized (TRACKING) {
            trackers = new ArrayList<>(TRACKING);
        }
        for (AccessTokenTracker tracker : trackers) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }
    }
}
