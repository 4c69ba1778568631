// Stand-in for Salesforce Marketing Cloud SDK (not served here): a received notification; keeps its url.
package com.salesforce.marketingcloud.notifications;

public final class NotificationMessage {
    private final String url;

    public NotificationMessage(String url) { this.url = url; }

    public String url() { return url; }
}
