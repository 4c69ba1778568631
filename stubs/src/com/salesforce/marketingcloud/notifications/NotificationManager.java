// Stand-in for Salesforce Marketing Cloud SDK (not served here): the providers an app hands for building notifications, and the app's say before a message is shown; shown messages are kept.
package com.salesforce.marketingcloud.notifications;

import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class NotificationManager {
    public interface NotificationLaunchIntentProvider {
        PendingIntent getNotificationPendingIntent(Context context, NotificationMessage message);
    }

    public interface NotificationChannelIdProvider {
        String getNotificationChannelId(Context context, NotificationMessage message);
    }

    public interface ShouldShowNotificationListener {
        boolean shouldShowNotification(NotificationMessage message);
    }

    private ShouldShowNotificationListener shouldShowNotificationListener;
    private final List<NotificationMessage> shown = new ArrayList<>();

    public void setShouldShowNotificationListener(ShouldShowNotificationListener listener) {
        shouldShowNotificationListener = listener;
    }

    /**
     * What the SDK does with a message it has to show (a push, or a location message when the
     * device enters a region): the app's listener may take it over; otherwise it is shown (kept).
     * Returns whether the SDK showed it.
     */
    public boolean deliver(NotificationMessage message) {
        if (shouldShowNotificationListener != null && !shouldShowNotificationListener.shouldShowNotification(message)) {
            return false;
        }
        shown.add(message);
        return true;
    }

    public List<NotificationMessage> getShownMessages() { return shown; }
}
