// Stand-in for Salesforce Marketing Cloud SDK (not served here): the SDK object; init keeps the config and reports SUCCESS, requestSdk hands the one instance to its listener once initialised.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.messages.region.RegionMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.ArrayList;
import java.util.List;

public final class MarketingCloudSdk {
    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> pending = new ArrayList<>();

    private final MarketingCloudConfig config;
    private final PushMessageManager pushMessageManager = new PushMessageManager();
    private final RegionMessageManager regionMessageManager = new RegionMessageManager();
    private final RegistrationManager registrationManager = new RegistrationManager();
    private final NotificationManager notificationManager = new NotificationManager();

    private MarketingCloudSdk(MarketingCloudConfig config) {
        this.config = config;
    }

    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        List<WhenReadyListener> waiting;
        synchronized (MarketingCloudSdk.class) {
            if (instance == null) {
                instance = new MarketingCloudSdk(config);
            }
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        if (listener != null) {
            // Always SUCCESS, and delivered on the caller's thread before init returns, unlike the
            // SDK, whose initialization runs in the background and can report degraded or failed
            // status.
            listener.complete(new InitializationStatus(InitializationStatus.Status.SUCCESS));
        }
        for (WhenReadyListener l : waiting) {
            l.ready(instance);
        }
    }

    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            sdk = instance;
            if (sdk == null) {
                pending.add(listener);
                return;
            }
        }
        listener.ready(sdk);
    }

    public static boolean isReady() {
        return instance != null;
    }

    public MarketingCloudConfig getMarketingCloudConfig() {
        return config;
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public RegionMessageManager getRegionMessageManager() {
        return regionMessageManager;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
