package safety;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Guards optional SDK features: once a class has thrown, it is marked and its feature is switched
 * off for the rest of the run.
 */
public final class ClassSupport {
    private static final String TAG = "ClassSupport";
    private static final Set<Class<?>> disabledClasses = Collections.synchronizedSet(new HashSet<>());

    private ClassSupport() {
    }

    public static boolean isDisabled(Class<?> owner) {
        return disabledClasses.contains(owner);
    }

    /**
     * Marks owner as failed, so later isDisabled(owner) calls answer true, and logs the failure.
     */
    public static void handle(Class<?> owner, Throwable throwable) {
        disabledClasses.add(owner);
        Log.w(TAG, owner.getName() + " disabled after a failure", throwable);
    }
}
