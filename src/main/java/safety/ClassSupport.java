/*
 * Keeps one process-wide set of failed owners. handle adds an owner and logs it, isDisabled checks
 * membership, and the other two methods are aliases of these. Nothing ever removes an owner.
 */
package safety;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Guards optional SDK features: once a class (or object) has thrown, it is marked and its feature
 * is switched off for the rest of the run.
 */
public final class ClassSupport {
    private static final String TAG = "ClassSupport";
    /**
     * Synchronized, so owners can be marked and checked from several threads. Owners are matched
     * by equals, so marking a Class object covers that whole class.
     */
    private static final Set<Object> disabledClasses = Collections.synchronizedSet(new HashSet<>());

    private ClassSupport() {
    }

    public static boolean isDisabled(Object owner) {
        return disabledClasses.contains(owner);
    }

    /**
     * Marks owner as failed, so later isDisabled(owner) calls answer true, and logs the failure.
     */
    public static void handle(Object owner, Throwable throwable) {
        // Adding the same owner twice keeps one entry but logs each time.
        disabledClasses.add(owner);
        Log.w(TAG, owner + " disabled after a failure", throwable);
    }

    /** isDisabled under the name SdkBootstrap calls it by. */
    public static boolean isObjectCrashing(Object owner) {
        return isDisabled(owner);
    }

    /** handle under the name SdkBootstrap calls it by. */
    public static void handleThrowable(Object owner, Throwable throwable) {
        handle(owner, throwable);
    }
}
