// Stand-in for Facebook SDK (not served here): Facebook's sign-in service is not rebuilt; a login grants a token for this device's stand-in Facebook user and returns it through the activity result, as the SDK does.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.UUID;

public class LoginManager {

    /** Preferences of the stand-in: the Facebook user of this device and the express login flag. */
    public static final String PREFERENCES_NAME = "com.facebook.loginManager";
    public static final String KEY_USER_ID = "stand_in_user_id";

    static final String EXTRA_TOKEN = "com.facebook.stand_in.token";
    static final String EXTRA_USER_ID = "com.facebook.stand_in.user_id";
    static final String EXTRA_PERMISSIONS = "com.facebook.stand_in.permissions";

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    /**
     * Signs in the device's stand-in Facebook user with the given permissions. The result comes
     * back on the main thread through the activity's onActivityResult with the login request code,
     * so it reaches the CallbackManager the activity forwards its results to.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = standInUserId(activity);
        Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, userId);
        data.putExtra(EXTRA_TOKEN, "standin." + userId + "." + UUID.randomUUID().toString().replace("-", ""));
        data.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions));
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(activity, Activity.RESULT_OK, data));
    }

    /** Forgets the current token and turns express login off, as the SDK's logOut does. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Context context = applicationContext;
        if (context != null) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("express_login_allowed", false).apply();
        }
    }

    private static Context applicationContext;

    static String standInUserId(Context context) {
        applicationContext = context.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String userId = preferences.getString(KEY_USER_ID, null);
        if (userId == null) {
            Random random = new Random();
            StringBuilder digits = new StringBuilder("1");
            for (int i = 0; i < 14; i++) {
                digits.append(random.nextInt(10));
            }
            userId = digits.toString();
            preferences.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }

    private static void deliverResult(Activity activity, int resultCode, Intent data) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new FacebookException(cause);
        } catch (ReflectiveOperationException e) {
            throw new FacebookException(e);
        }
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Unexpected login result"));
            }
            return true;
        }
        ArrayList<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        HashSet<String> granted = permissions == null ? new HashSet<String>() : new HashSet<>(permissions);
        AccessToken accessToken = new AccessToken(token, null, data.getStringExtra(EXTRA_USER_ID), granted,
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken, granted, new HashSet<String>()));
        }
        return true;
    }
}
