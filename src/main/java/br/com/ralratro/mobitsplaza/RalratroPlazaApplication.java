/*
 * Holds process-wide state and configuration. onCreate initializes the SDK, publishes the
 * application context and the SdkClient factory under several static aliases, stores a device id
 * in shared preferences, fills the optional feature flags and tries to install an HTTP response
 * cache. The static helpers read resources, manifest metadata, preferences and connectivity
 * through appContext, so they only work once onCreate has set it. Screens use sdkClient to resolve
 * which Activity class to launch.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.cookie.SessaoUtil;

import sdk.SdkClient;
import startup.SdkInitializer;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class RalratroPlazaApplication extends Application {

	/**
	 * Set in onCreate; the static helpers below fail with a null pointer before that.
	 */
	public static Context appContext;
    
    public static SdkClient sdkClient;

    // The same factory and context under the other names that callers use
    public static SdkClient activityFactory, fabricaActivities, factory, fabrica;

    public static Context instance, instancia, context;

    public static String packageName;

    public static String versionName;

    public static String baseUrl;

    // Flags para funcionalidades opcionais
    public static HashMap<String, Object> flags;

    /**
     * Reads base_url on the first call and returns the cached value after that.
     */
    public static String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = appContext.getResources().getString(R.string.base_url);
        }

        return baseUrl;
    }

    /**
     * Returns null when no token was stored, or when an empty one was saved through setGcmToken.
     */
    public static String getGcmToken(Context baseContext) {
        SharedPreferences prefs = baseContext
                .getSharedPreferences(baseContext.getString(R.string.shared_pref_prefix),
                        Context.MODE_PRIVATE);
        String gcmToken = prefs.getString("gcmToken", null);
        return gcmToken;
    }

    public static boolean isCupomEnabled() {
        return appContext.getResources().getBoolean(R.bool.cupom_habilitado);
    }

    /**
     * True if either of the two coupon flag resources is true.
     */
    public static boolean isCuponsLoyaltyEnabled() {
        return appContext.getResources().getBoolean(R.bool.cupons_fidelidade_habilitado) ||
                appContext.getResources().getBoolean(R.bool.cupons_modalidade_fidelidade_habilitado);
    }

    /**
     * Reads the same POSSUI_FIDELIDADE metadata as the account screen; returns false if the
     * package lookup fails.
     */
    public static boolean hasLoyaltyProgram() {
        boolean modalidade = false;
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundleDestaques = info.metaData;
            modalidade = bundleDestaques.getBoolean("POSSUI_FIDELIDADE", false);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return modalidade;
    }

    public static boolean cuponsAtivos() {
        return isCupomEnabled();
    }

    public static boolean hasCupons() {
        return isCupomEnabled();
    }

    public static boolean fidelidadeAtiva() {
        return hasLoyaltyProgram();
    }

    public static boolean clienteLogado() {
        return SessaoUtil.hasStoredCookie(appContext);
    }

    public static boolean isLoginCpfOnly() {
        return appContext.getResources().getBoolean(R.bool.login_somente_cpf);
    }

    /**
     * The flags map is created in onCreate; an absent key gives false.
     */
    public static boolean isFavoritesEnabled() {
        if (flags.containsKey("favoritos")) {
            return (Boolean) flags.get("favoritos");
        }

        return false;
    }

    /**
     * An empty token is stored as null, so getGcmToken can't tell it apart from no token. commit
     * writes synchronously.
     */
    public static void setGcmToken(String token) {
        if (token != null && token.isEmpty()) {
            token = null;
        }
        SharedPreferences.Editor prefs = appContext
                .getSharedPreferences(appContext.getString(R.string.shared_pref_prefix),
                        MODE_PRIVATE).edit();
        prefs.putString("gcmToken", token);
        prefs.commit();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns false when there is no active network, or when the network lacks the INTERNET
        // capability.
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        }

        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        SdkInitializer.instance.initialize(this, null);
        appContext = getApplicationContext();
        instance = instancia = context = appContext;

        // Gerando id unico do device
        SharedPreferences.Editor prefs = getSharedPreferences(
                getString(R.string.shared_pref_prefix), MODE_PRIVATE).edit();
        // Seed built from the last digit of six Build field lengths; for example, a BRAND of
        // "google" (6 chars) adds 6 and a 12-char MODEL adds 2.
        String dev = "android-" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);

        // The id becomes a UUID from the seed's hashCode and the serial's hashCode; if SERIAL
        // can't be read through reflection, a fixed number is used as the second half.
        try {
            String serial = Build.class.getField("SERIAL").get(null).toString();
            dev = "android-" + new UUID(dev.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            dev = "android-" + new UUID(dev.hashCode(), -905839116).toString();
        }
        prefs.putString("idUnicoDevice", dev);
        prefs.apply();

        // Pre-carrega a classe AsyncTask
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Package.toString gives "package br.com…", so removing the word and trimming leaves the
        // bare package name.
        RalratroPlazaApplication.packageName = RalratroPlazaApplication.class.getPackage().toString().replace("package", "").trim();

        sdkClient = new SdkClient(appContext, packageName);
        // All four aliases point to the same client instance.
        activityFactory = fabricaActivities = factory = fabrica = sdkClient;

        // Flags para funcionalidades opcionais
        flags = new HashMap<String, Object>();

        flags.put("favoritos", true);

        // Active the cache (15 MB)
        try {
            File httpCacheDir = new File(this.getCacheDir(), "http");
            // 15 × 1024 × 1024 = 15,728,640 bytes.
            long httpCacheSize = 15 * 1024 * 1024;
            // The cache is installed through reflection, so a missing class or any failure is
            // ignored and the app runs without it.
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception e) {
        }
    }
}
