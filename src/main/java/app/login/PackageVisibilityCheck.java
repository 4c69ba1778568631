/*
 * Caches a sorted set resolved by ProtocolVersions and, when the set is still empty, may log a
 * package-visibility warning for apps targeting API 30 or higher. reload is synchronized, so on
 * one instance the cache refresh and the warning check never overlap.
 */
package app.login;

import android.util.Log;

import java.util.Collection;
import java.util.TreeSet;

import safety.ClassSupport;
import sdk.AppContextProvider;

public abstract class PackageVisibilityCheck {

  public TreeSet cachedSet;

  // Re-resolves the available versions when forced or when none are cached.
  public final synchronized void reload(boolean bypassCache) {
    String tag = null;
    // A non-empty cache is kept unless bypassCache is true, while a null or empty one is resolved
    // again on every call.
    if (bypassCache || cachedSet == null || cachedSet.isEmpty()) {
      TreeSet set;
      if (!ClassSupport.isDisabled(ProtocolVersions.class)) {
        try {
          set = ProtocolVersions.INSTANCE.resolveVersions(this);
        } catch (Throwable e) {
          ClassSupport.handle(ProtocolVersions.class, e);
          set = null;
        }
      } else {
        set = null;
      }
      cachedSet = set;
    }
    Collection current = cachedSet;
    if (current == null || current.isEmpty()) {
      // This cast requires the instance to be a NativeAppCheck whenever the set is empty, and only
      // type 2 can log the warning.
      switch (((NativeAppCheck) this).type) {
        case 2:
          // The warning applies only when the app targets API 30 or higher; below that, nothing is
          // logged.
          if (AppContextProvider.get().getApplicationInfo().targetSdkVersion >= 30) {
            if (!ClassSupport.isDisabled(ProtocolVersions.class)) {
              try {
                tag = "n4.q0";
              } catch (Throwable e) {
                ClassSupport.handle(ProtocolVersions.class, e);
              }
            }
            // tag stays null when ProtocolVersions is disabled, and the message is still logged.
            Log.w(tag, "Apps that target Android API 30+ (Android 11+) cannot call Facebook native apps unless the package visibility needs are declared. Please follow https://developers.facebook.com/docs/android/troubleshooting/#faq_267321845055988 to make the declaration.");
          }
          break;
        default:
          break;
      }
    }
  }

  public abstract String getTag();
}
