/*
 * Singleton with one static Setting. load reads the manifest meta-data through the stored
 * application context and overwrites the setting's value only when the key is present. Until then,
 * or when load finds nothing, isEnabled answers the default.
 */
package sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The user-level settings of the SDK, read from the app's manifest meta-data once load() runs.
 * autoLogSetting tells whether app events may be logged automatically
 * ("com.facebook.sdk.AutoLogAppEventsEnabled", on unless the manifest turns it off).
 */
public final class UserSettings {
    public static final UserSettings INSTANCE = new UserSettings();

    /** One boolean setting: its meta-data key, its default and the value loaded. */
    public static final class Setting {
        public final String key;
        public final boolean defaultValue;
        /**
         * Null until load finds the key; while it is null, isEnabled uses defaultValue.
         */
        private Boolean value;

        Setting(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean isEnabled() {
            return value == null ? defaultValue : value;
        }
    }

    public static final Setting autoLogSetting = new Setting("com.facebook.sdk.AutoLogAppEventsEnabled", true);

    private UserSettings() {
    }

    public synchronized void load() {
        // Before setApplicationContext has run, this returns quietly and leaves the default in
        // place; a later call can still load the value.
        if (!AppContextProvider.isInitialized()) {
            return;
        }
        Context context = AppContextProvider.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(autoLogSetting.key)) {
                // When the meta-data value is not a boolean, Bundle.getBoolean answers the
                // default, so a wrong type ends with the same result as a missing key.
                autoLogSetting.value = metaData.getBoolean(autoLogSetting.key, autoLogSetting.defaultValue);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The default stays.
        }
    }
}
