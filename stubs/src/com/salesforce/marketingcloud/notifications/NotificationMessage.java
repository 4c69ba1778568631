// Stand-in for Salesforce Marketing Cloud SDK (not served here): a received notification (a push or a location message); keeps what it is made with.
package com.salesforce.marketingcloud.notifications;

public final class NotificationMessage {
    /** What made the SDK show the message: a push, or the device entering a region (geofence) or a beacon's range. */
    public enum Trigger { PUSH, GEOFENCE, BEACON }

    private final Trigger trigger;
    private final String title;
    private final String alert;
    private final String mediaUrl;
    private final String url;

    public NotificationMessage(Trigger trigger, String title, String alert, String mediaUrl, String url) {
        this.trigger = trigger;
        this.title = title;
        this.alert = alert;
        this.mediaUrl = mediaUrl;
        this.url = url;
    }

    public Trigger trigger() { return trigger; }

    public String title() { return title; }

    public String alert() { return alert; }

    public String mediaUrl() { return mediaUrl; }

    public String url() { return url; }
}
