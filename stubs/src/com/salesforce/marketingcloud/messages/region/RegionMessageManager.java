// Stand-in for Salesforce Marketing Cloud SDK (not served here): keeps whether location (geofence) messages are on.
package com.salesforce.marketingcloud.messages.region;

public final class RegionMessageManager {
    private boolean geofenceMessagingEnabled;

    /**
     * Always true here; the SDK can refuse.
     */
    public boolean enableGeofenceMessaging() { geofenceMessagingEnabled = true; return true; }
    public void disableGeofenceMessaging() { geofenceMessagingEnabled = false; }
    public boolean isGeofenceMessagingEnabled() { return geofenceMessagingEnabled; }
}
