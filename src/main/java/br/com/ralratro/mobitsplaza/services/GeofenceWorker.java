package br.com.ralratro.mobitsplaza.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Shows a location (geofence) message of the push-marketing service as a notification on the
 * location channel. android.support.v4.media.b_2 downloads the message's image and then calls
 * showNotification on the main thread.
 */
public class GeofenceWorker {
    /** Each message gets its own notification id, so several messages do not replace each other. */
    private static int nextNotificationId = 100;

    public final Context context;

    public GeofenceWorker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * bitmap is null when the message has no image or its download failed; the text is then shown
     * alone.
     */
    public void showNotification(PendingIntent pendingIntent, String title, Bitmap bitmap, String message) {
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
        NotificationManagerCompat.from(context).notify(nextNotificationId++, notification);
    }
}
