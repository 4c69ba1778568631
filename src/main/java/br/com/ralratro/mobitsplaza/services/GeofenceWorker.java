/*
 * Intercepts Marketing Cloud messages before display and shows geofence ones itself.
 * shouldShowNotification copies the message's title, alert and media URL into a SharedHolder, asks
 * the SDK asynchronously for the tap intent, starts the image download and returns false so the
 * SDK does not show the message too. showNotification, called back with the result, posts it on
 * the location channel. Notification ids come from one counter shared by all instances.
 */
package br.com.ralratro.mobitsplaza.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.support.v4.media.SharedHolder;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

/**
 * Shows a location (geofence) message of the push-marketing service as a notification on the
 * location channel. Marketing Cloud asks it before showing a message (MarketCloudHelper sets it
 * when location messages are turned on); android.support.v4.media.SharedHolder downloads the message's
 * image and then calls showNotification.
 */
public class GeofenceWorker implements NotificationManager.ShouldShowNotificationListener {
    /** Each message gets its own notification id, so several messages do not replace each other. */
    private static int nextNotificationId = 100;

    public final Context context;

    public GeofenceWorker(Context context) {
        // Only the application context is kept, so no activity is referenced through this
        // listener.
        this.context = context.getApplicationContext();
    }

    /**
     * A location message is taken over and shown here, with its image; any other message is left
     * to the SDK. A tap opens what the app's launch intent provider gives for the message.
     */
    @Override
    public boolean shouldShowNotification(NotificationMessage message) {
        if (message.trigger() != NotificationMessage.Trigger.GEOFENCE) {
            return true;
        }
        SharedHolder notificacao = new SharedHolder(this);
        notificacao.setTitle(message.title());
        notificacao.setMessage(message.alert());
        notificacao.setImageUrl(message.mediaUrl());
        // requestSdk hands the SDK to a callback, so the tap intent is set from that callback
        // rather than returned here.
        MarketingCloudSdk.requestSdk(sdk -> notificacao.setPendingIntent(sdk.getMarketingCloudConfig()
                .notificationCustomizationOptions.launchIntentProvider.getNotificationPendingIntent(context, message)));
        notificacao.loadImageInBackground();
        // false tells the SDK not to show this message, since showNotification posts it once the
        // image step is done.
        return false;
    }

    /**
     * bitmap is null when the message has no image or its download failed; the text is then shown
     * alone.
     */
    public void showNotification(PendingIntent pendingIntent, String title, Bitmap bitmap, String message) {
        // PRIORITY_HIGH only matters before Android 8; from then on the importance comes from the
        // channel whose id this resource names.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.channel_id_notificacao_push_localizacao))
                .setSmallIcon(R.drawable.ic_icone_mb)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        Notification notification = builder.build();
        // Ids start at 100 and grow by one per message for the life of the process.
        NotificationManagerCompat.from(context).notify(nextNotificationId++, notification);
    }
}
