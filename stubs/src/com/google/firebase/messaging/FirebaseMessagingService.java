// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here): an Android Service whose subclass is handed each received message and each new registration token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message received; the subclass decides what to show. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the device gets a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
