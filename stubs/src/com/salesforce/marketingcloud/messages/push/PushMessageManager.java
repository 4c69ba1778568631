// Stand-in for Salesforce Marketing Cloud SDK (not served here): keeps the push token and the on/off state; a message is the SDK's when its data carries _sid SFMC.
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public final class PushMessageManager {
    private String pushToken;
    private boolean pushEnabled = true;
    private final List<RemoteMessage> handled = new ArrayList<>();

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    public void setPushToken(String token) { pushToken = token; }
    public String getPushToken() { return pushToken; }
    public void enablePush() { pushEnabled = true; }
    public void disablePush() { pushEnabled = false; }
    public boolean isPushEnabled() { return pushEnabled; }

    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message)) {
            return false;
        }
        // Only records the message and posts nothing, unlike the SDK, which builds and shows a
        // notification for it.
        handled.add(message);
        return true;
    }

    public List<RemoteMessage> getHandledMessages() { return handled; }
}
