/*
 * Connects the app to a Marketing Cloud helper class that is reached only through reflection, by
 * its fully qualified class name. Each operation looks up a helper method by name and parameter
 * types, gets the helper instance through init(Context), and invokes the method on that instance.
 * init(Context) passes the resource-based settings from getConfig to the helper's getInstance.
 * getMarketCloudHelper also re-runs checaContactKeyCliente, so token updates and incoming pushes
 * also resync the contact key and the push and geofence switches. Reflection failures are caught
 * and logged, not rethrown.
 */
package br.com.ralratro.mobitsplaza.marketcloudsdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;

import app.cookie.SessaoUtil;

import app.data.CustomerData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;

public final class IntegradorMarketCloud {
    /**
     * Calls the helper's getInstance(Context, Bundle) with settings supplied by the caller. The
     * Class object passed as receiver has no effect when getInstance is static, as Method.invoke
     * ignores the receiver of static methods. A failed lookup or call is only logged, with the
     * exception's cause.
     */
    public static void init(Context context, Bundle bundle) {
        try {
            Method method = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper")
                .getMethod("getInstance", new Class[]{Context.class, Bundle.class});
            Object[] args = new Object[]{context, bundle};
            method.invoke(Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper"), args);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            Log.e("MARKETCLOUD", "init: ", e.getCause());
        }
    }
    /**
     * Does the same lookup as init(Context, Bundle), but uses the settings from getConfig and
     * casts the result to the helper class. It returns null when the class or method is missing or
     * the call throws. Callers then invoke an instance method on that null, which makes
     * Method.invoke throw NullPointerException, and they catch it.
     */
    public static Object init(Context context) {
        Object[] args = new Object[]{context, getConfig(context)};
        Object returnObject;
        try {
            Method method = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper")
                .getMethod("getInstance", new Class[]{Context.class, Bundle.class});
            Object cast = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper")
                .cast(method.invoke(Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper"), args));
            returnObject = cast;
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            Log.e("MARKETCLOUD", "getMarketCloudHelper: ", e.getCause());
            returnObject = null;
        }
        return returnObject;
    }
    /**
     * Sets the helper's push flag, then logs the analytics event "ativar_push_marketing_cloud"
     * with the current contact key and a localized yes or no string. If the reflective call fails,
     * the catch skips the event entirely.
     */
    public static void ativaPush(Context context, boolean push) {
        try {
            Bundle bundle;
            FirebaseAnalytics instance;
            Class marketCloudHelperClass = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method method = marketCloudHelperClass.getMethod("ativaPush", new Class[]{boolean.class});
            Object loginMarketCloud = init(context);
            method.invoke(loginMarketCloud, new Object[]{push});
            bundle = new Bundle();
            // getContactKey builds its own helper instance through init and yields an empty string
            // when any step fails.
            bundle.putString("contact_key", getContactKey(context));
            bundle.putString("ativado", push ? context.getString(R.string.ga_sucesso_sim) : context.getString(R.string.ga_sucesso_nao));
            instance = FirebaseAnalytics.getInstance(context);
            instance.logEvent("ativar_push_marketing_cloud", bundle);
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("MARKETCLOUD", "ERROR", e);
        }
    }
    /**
     * Passes the context and the flag to the helper's ativaGeofence(Context, boolean) on a fresh
     * init(context) instance.
     */
    public static void ativarGeofence(Context context, boolean ativarRangePushNotification) {
        try {
            Class mcHelperClass = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method ativaGeofence = mcHelperClass.getMethod("ativaGeofence", new Class[]{Context.class, boolean.class});
            Object loginMarketCloud = init(context);
            ativaGeofence.invoke(loginMarketCloud, new Object[]{context, ativarRangePushNotification});
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("MARKETCLOUD", "ERROR", e);
        }
    }
    /**
     * Sends the contact key to the helper's atualizarContactKey(String). Failures are printed, not
     * logged under the MARKETCLOUD tag.
     */
    public static void atualizarContactKey(Context context, String contactKey) {
        try {
            Class mcHelperClass = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method atualizaContactKey = mcHelperClass.getMethod("atualizarContactKey", new Class[]{String.class});
            Object loginMarketCloud = init(context);
            atualizaContactKey.invoke(loginMarketCloud, new Object[]{contactKey});
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the other setters, this gets the helper through getMarketCloudHelper. Each token
     * update therefore also re-runs the contact-key check, which switches push and geofence on or
     * off.
     */
    public static void atualizarToken(Context context, String deviceToken) {
        try {
            Class mcHelperClass = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method atualizarToken = mcHelperClass.getMethod("atualizarToken", new Class[]{String.class});
            Object mcHelper = getMarketCloudHelper(context);
            atualizarToken.invoke(mcHelper, new Object[]{deviceToken});
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses "codigo_integracao" from the customer's JSON data as the contact key. Push and geofence
     * are enabled only when that value is present, non-empty and the session is logged in;
     * otherwise both are disabled. For example, a logged-out user with a non-empty code still gets
     * both switched off, and the contact key is not sent.
     */
    public static void checaContactKeyCliente(CustomerData customerData, Context context) {
        String contactKey = null;
        String str = "codigo_integracao";
        boolean hasIntegrationKey = false;
        boolean ativarPushNotification;
        try {
            if (!customerData.data.isNull(str)) {
                hasIntegrationKey = true;
            }

            if (hasIntegrationKey) {
                contactKey = customerData.data.getString(str);
            }
        } catch (JSONException e) {
            // sem codigo_integracao valido, contactKey fica nulo
        }

        // The key is set before ativaPush, which reads it back through getContactKey for its
        // analytics event.
        if (contactKey != null && !contactKey.isEmpty() && SessaoUtil.isLoggedIn(context)) {
            ativarPushNotification = true;
            atualizarContactKey(context, contactKey);
            ativaPush(context, ativarPushNotification);
            ativarGeofence(context, ativarPushNotification);
        } else {
            ativarPushNotification = false;
            ativaPush(context, ativarPushNotification);
            ativarGeofence(context, ativarPushNotification);
        }
    }
    /**
     * Builds the settings that init(Context) hands to getInstance: the notification icon as a
     * drawable resource id, plus five string resources for the app id, access token, server URL,
     * mid and FCM sender id.
     */
    public static Bundle getConfig(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("ic_notificacao", R.drawable.ic_notification_maxi);
        bundle.putString("mkt_cloud_app_id", context.getString(R.string.mkt_cloud_app_id));
        bundle.putString("mkt_cloud_access_token", context.getString(R.string.mkt_cloud_access_token));
        bundle.putString("mkt_cloud_server_url", context.getString(R.string.mkt_cloud_server_url));
        bundle.putString("mkt_cloud_mid", context.getString(R.string.mkt_cloud_mid));
        bundle.putString("fcm_sender_id", context.getString(R.string.fcm_sender_id));
        return bundle;
    }
    /**
     * The cast gives null if the helper returns null. An empty string comes back only on a caught
     * exception.
     */
    public static String getContactKey(Context context) {
        try {
            Class mcHelperClass = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method getContactKey = mcHelperClass.getMethod("getContactKey");
            Object mcHelper = init(context);
            return (String) getContactKey.invoke(mcHelper);
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * checaContactKeyCliente calls atualizarContactKey, ativaPush, getContactKey and
     * ativarGeofence, and each of them calls init again. One call here therefore reaches
     * getInstance several times.
     */
    public static Object getMarketCloudHelper(Context context) {
        Object loginMarketCloud = init(context);
        checaContactKeyCliente(new CustomerData(context), context);
        return loginMarketCloud;
    }
    /**
     * Passes the received FCM message to the helper's handleMessage(RemoteMessage), after the
     * contact-key resync done by getMarketCloudHelper.
     */
    public static void handleMessage(Context context, RemoteMessage remoteMessage) {
        try {
            Class mcHelperClass = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method processarPush = mcHelperClass.getMethod("handleMessage", new Class[]{RemoteMessage.class});
            Object mcHelper = getMarketCloudHelper(context);
            processarPush.invoke(mcHelper, new Object[]{remoteMessage});
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when the helper returns Boolean.TRUE. A non-Boolean result, including
     * null, or any caught failure gives false.
     */
    public static boolean isMarketingCloudPush(Context context, RemoteMessage remoteMessage) {
        Object varis;
        boolean marketingCloudPush = false;
        try {
            Class mcHelperClass = Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method isMarketingCloudPush = mcHelperClass.getMethod("isMarketingCloudPush", new Class[]{RemoteMessage.class});
            Object mcHelper = getMarketCloudHelper(context);
            varis = isMarketingCloudPush.invoke(mcHelper, new Object[]{remoteMessage});
            if (varis instanceof Boolean) {
                marketingCloudPush = ((Boolean) varis).booleanValue();
                return marketingCloudPush;
            } else {
                return marketingCloudPush;
            }
        } catch (NullPointerException | ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Log.e("MARKETCLOUD", "ERROR", e);
        }
        return marketingCloudPush;
    }
}
