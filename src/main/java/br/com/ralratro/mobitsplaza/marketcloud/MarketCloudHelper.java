/*
 * Wraps the Salesforce Marketing Cloud SDK in a process-wide singleton. The first getInstance call
 * starts the SDK from a Bundle of settings and decides how notification taps and message URLs open
 * activities and how the init outcome is logged. The push, geofence, contact key, token and
 * message-handling methods each go through MarketingCloudSdk.requestSdk, so their work runs once
 * the SDK reports ready and callers need not wait for initialization. The helper keeps no state of
 * its own apart from the instance; settings and registration data live in the SDK.
 */
package br.com.ralratro.mobitsplaza.marketcloud;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.ralratro.mobitsplaza.SplashActivity;
import br.com.ralratro.mobitsplaza.services.GeofenceWorker;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.UrlHandler;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.Random;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;

public class MarketCloudHelper {

    /**
     * Set by the first getInstance call and kept for the life of the process.
     */
    private static MarketCloudHelper instance;

    /**
     * Synchronized so two threads can't both see null and initialize the SDK twice. The context
     * and config are used only on the first call; later calls return the existing instance and
     * ignore their arguments, so a changed config takes effect only in a new process.
     */
    public static synchronized MarketCloudHelper getInstance(Context context, Bundle config) {
        if (instance == null) {
            instance = new MarketCloudHelper(context, config);
        }
        return instance;
    }

    /**
     * The config Bundle must hold the app id, access token, sender id, server URL and MID strings
     * and the int icon resource under the keys read below, plus a token entry for the initial push
     * token.
     */
    private MarketCloudHelper(Context context, final Bundle config) {
        // Registration is held back until a contact key is set, so the device does not register
        // with Marketing Cloud until atualizarContactKey has been called.
        MarketingCloudSdk.init(
                context,
                MarketingCloudConfig
                        .builder()
                        .setApplicationId(config.getString("mkt_cloud_app_id"))
                        .setAccessToken(config.getString("mkt_cloud_access_token"))
                        .setSenderId(config.getString("fcm_sender_id"))
                        .setMarketingCloudServerUrl(config.getString("mkt_cloud_server_url"))
                        .setMid(config.getString("mkt_cloud_mid"))
                        .setAnalyticsEnabled(true)
                        .setPiAnalyticsEnabled(true)
                        .setDelayRegistrationUntilContactKeyIsSet(true)
                        .setGeofencingEnabled(true)
                        .setNotificationCustomizationOptions(
                                NotificationCustomizationOptions.create(
                                        config.getInt("ic_notificacao"),
                                        new NotificationManager.NotificationLaunchIntentProvider() {
                                            // Builds the intent fired when a notification is
                                            // tapped: a message with a non-empty URL opens that
                                            // URL with ACTION_VIEW, otherwise SplashActivity is
                                            // launched.
                                            @Override
                                            public PendingIntent getNotificationPendingIntent(Context i_context, NotificationMessage i_message) {
                                                PendingIntent pendingIntent = null;
                                                Random rand = new Random();
                                                // A random request code gives each notification its
                                                // own PendingIntent; with a fixed code,
                                                // FLAG_UPDATE_CURRENT could make taps on separate
                                                // notifications share and overwrite a single
                                                // PendingIntent.
                                                int notificationId = rand.nextInt();

                                                String url = i_message.url();
                                                if (!TextUtils.isEmpty(url)) {
                                                    // On API 34 and above the overload with an options
                                                    // bundle is used to set the background activity
                                                    // start mode; older versions have no such mode and
                                                    // use the four-argument overload.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                                        Uri uri = Uri.parse(url);
                                                        pendingIntent = PendingIntent.getActivity(
                                                                i_context,
                                                                notificationId,
                                                                new Intent(Intent.ACTION_VIEW, uri),
                                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE,
                                                                getPendingIntentActivityOptions()
                                                        );
                                                    } else {
                                                        Uri uri = Uri.parse(url);
                                                        pendingIntent = PendingIntent.getActivity(
                                                                i_context,
                                                                notificationId,
                                                                new Intent(Intent.ACTION_VIEW, uri),
                                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                                        );
                                                    }
                                                } else {
                                                    // Class.forName declares ClassNotFoundException; if
                                                    // it is thrown, the stack trace is printed and null
                                                    // is returned from this provider.
                                                    try {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                                            pendingIntent = PendingIntent.getActivity(
                                                                    i_context,
                                                                    notificationId,
                                                                    new Intent(i_context, Class.forName(SplashActivity.class.getName())),
                                                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE,
                                                                    getPendingIntentActivityOptions()
                                                            );
                                                        } else {
                                                            pendingIntent = PendingIntent.getActivity(
                                                                    i_context,
                                                                    notificationId,
                                                                    new Intent(i_context, Class.forName(SplashActivity.class.getName())),
                                                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                                            );
                                                        }
                                                    } catch (ClassNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                return pendingIntent;
                                            }
                                        },
                                        null))
                        .setUrlHandler(new UrlHandler() {
                            // Opens in-message URLs with ACTION_VIEW, using the same random
                            // request code and the same API 34 options split as the notification
                            // tap path above.
                            @SuppressLint({"NewApi", "SuspiciousIndentation"})
                            @Override
                            public PendingIntent handleUrl(@NonNull Context context, @NonNull String url, @NonNull String urlSource) {
                                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ?
                                        PendingIntent.getActivity(
                                                context,
                                                new Random().nextInt(),
                                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE,
                                                getPendingIntentActivityOptions())
                                : PendingIntent.getActivity(
                                        context,
                                        new Random().nextInt(),
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            }
                        })
                        .build(context),
                new MarketingCloudSdk.InitializationListener() {
                    @Override
                    public void complete(@NonNull InitializationStatus status) {
                        // Only the first degraded cause found is acted on: a location error shows
                        // the Play Services error notification and stops, a messaging permission
                        // error stops without logging, and an SSL provider error is only logged.
                        switch(status.status()) {
                            case COMPLETED_WITH_DEGRADED_FUNCTIONALITY: {
                                // depending on the application functionality, there may be other considerations
                                // when status indicates degraded functionality and which aspect of functionality has been affected
                                if (status.locationsError()) {
                                    GoogleApiAvailability.getInstance().showErrorNotification(context, status.playServicesStatus());
                                    break;
                                }
                                if (status.messagingPermissionError()) {
                                    break;
                                }
                                if (status.sslProviderEnablementError()) {
                                    String message = status.playServicesMessage();
                                    // playServicesMessage can be null, so a fixed text is logged
                                    // in its place.
                                    if (message == null) {
                                        message = "Marketing Cloud failed to initialize.  sslProviderEnablementError";
                                    }
                                    Log.e("MyApp", message);
                                }
                                break;
                            }
                            case SUCCESS:
                                // continue knowing the SDK is ready for use
                                Log.v("MyApp", "Marketing Cloud init was successful");
                                break;
                            case FAILED:
                                // The unrecoverable exception is passed to Log.e so its stack
                                // trace appears next to the status.
                                Exception exception = status.unrecoverableException();
                                Log.e("MyApp", String.format("Marketing Cloud failed to initialize.  Status: %s", status), exception);
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
        // Queued until init completes, then seeds the push token from the token entry of the
        // config; whatever getString returns, null included, is handed to the SDK.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk sdk) {
                String token = config.getString("token");
                sdk.getPushMessageManager().setPushToken(token);
            }
        });
    }

    // Only called on API 34 and above.
    @NonNull
    private Bundle getPendingIntentActivityOptions(){
        // makeBasic starts from empty options; only the background start mode is changed before
        // the options are turned into a Bundle for PendingIntent.getActivity.
        ActivityOptions flexibleActivityOptions = ActivityOptions.makeBasic();
        flexibleActivityOptions.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
        return flexibleActivityOptions.toBundle();
    }

    /**
     * Changes geofencing only when fine location, and on Android 10 and above also background
     * location, are granted. Otherwise the request is dropped silently and not retried.
     */
    public void ativaGeofence(final Context context, final boolean ligar) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk sdk) {
                // Below Android 10 background location is not a separate permission, so fine
                // location alone is enough there.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PERMISSION_GRANTED)) {
                    if (ligar) {
                        sdk.getRegionMessageManager().enableGeofenceMessaging();
                        // GeofenceWorker is installed as the notification listener only when
                        // turning geofencing on; turning it off leaves the listener that was set
                        // before.
                        sdk.getNotificationManager().setShouldShowNotificationListener(new GeofenceWorker(context));
                    } else {
                        sdk.getRegionMessageManager().disableGeofenceMessaging();
                    }
                }

            }
        });

    }

    /**
     * Enables or disables push once the SDK is ready; a call made before init finishes waits in
     * requestSdk instead of failing.
     */
    public void ativaPush(final boolean ligar) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk sdk) {
                if (ligar) {
                    sdk.getPushMessageManager().enablePush();
                } else {
                    sdk.getPushMessageManager().disablePush();
                }
            }
        });
    }

    public void atualizarContactKey(final String contactKey) {


        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk sdk) {
                // commit applies the edit; because init set delayRegistrationUntilContactKeyIsSet,
                // setting the key here is what lets registration go ahead.
                sdk.getRegistrationManager().edit().setContactKey(contactKey).commit();
            }
        });

    }

    /**
     * Hands a new push token to the SDK, replacing the one seeded from config at startup.
     */
    public void atualizarToken(final String token) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk sdk) {
                sdk.getPushMessageManager().setPushToken(token);
            }
        });
    }

    /**
     * The array is read right after requestSdk returns, so the result holds the stored key only if
     * the listener has already run by then; otherwise the caller gets the empty string it was
     * created with.
     */
    public String getContactKey() {
        // A one-element array lets the lambda store a result, which it could not do by assigning
        // to a local variable.
        final String[] contactKey = {""};
        MarketingCloudSdk.requestSdk(sdk -> readContactKey(contactKey, sdk));
        return contactKey[0];
    }

    public void handleMessage(RemoteMessage message) {
        // Passes an FCM message to the SDK once it is ready; isMarketingCloudPush can be used
        // first to send only Marketing Cloud messages here.
        MarketingCloudSdk.requestSdk(sdk -> handlePushMessage(message, sdk));
    }

    static private void handlePushMessage(RemoteMessage message, MarketingCloudSdk sdk) {
        final PushMessageManager  pushMessageManager = sdk.getPushMessageManager();
        pushMessageManager.handleMessage(message);
    }

    static private void readContactKey(String[] contactKey, MarketingCloudSdk sdk) {
        // Writes into the caller's array slot, which is how getContactKey receives the value from
        // the lambda.
        contactKey[0] = sdk.getRegistrationManager().getContactKey();
    }

    /**
     * A static check that needs no SDK instance, so it can run before initialization has finished.
     */
    public boolean isMarketingCloudPush(RemoteMessage message) {
        return PushMessageManager.isMarketingCloudPush(message);
    }
}
