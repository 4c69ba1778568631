/*
 * Serves as a dynamic-proxy handler that only writes calls to Android's error log and forwards
 * nothing else. For a method named exibiuTela with exactly 5 arguments it logs the first argument,
 * and for realizouEvento with exactly 9 it logs the first two. Any other argument count logs a
 * count mismatch, while a null argument array or any other method name is ignored. Every call
 * returns null, whatever the mode.
 */
package app.parking.callbacks;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class AnalyticsLogger implements InvocationHandler {
    public final int mode;

    public AnalyticsLogger(int mode) {
        this.mode = mode;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // A nonzero mode takes this branch, which performs the same checks as the code after it,
        // so mode does not change what is logged.
        if (this.mode != 0) {
            if (method.getName().equals("exibiuTela") && args != null) {
                if (args.length == 5) {
                    // The cast requires args[0] to be a String; any other type throws
                    // ClassCastException before anything is logged.
                    Log.e("teste", "exibiuTelaAnalytics " + (String) args[0]);
                } else {
                    Log.e("IntegradorEstacionament", "exibiuTelaAnalytics tem " + args.length + ", mas era esperado 5 parametro");
                }
            }
            if (method.getName().equals("realizouEvento") && args != null) {
                if (args.length == 9) {
                    Log.e("teste", "realizouEventoAnalytics" + (String) args[0] + " - " + (String) args[1]);
                } else {
                    Log.e("IntegradorEstacionament", "realizouEventoAnalytics tem " + args.length + ", mas era esperado 9 parametros");
                }
            }
            // Null fits only proxied methods that are void or return objects, since a proxy
            // unboxing null for a primitive return type throws NullPointerException.
            return null;
        }
        if (method.getName().equals("exibiuTela") && args != null) {
            if (args.length == 5) {
                Log.e("teste", "exibiuTelaAnalytics " + (String) args[0]);
            } else {
                Log.e("IntegradorEstacionament", "exibiuTelaAnalytics tem " + args.length + ", mas era esperado 5 parametro");
            }
        }
        if (method.getName().equals("realizouEvento") && args != null) {
            if (args.length == 9) {
                Log.e("teste", "realizouEventoAnalytics" + (String) args[0] + " - " + (String) args[1]);
            } else {
                Log.e("IntegradorEstacionament", "realizouEventoAnalytics tem " + args.length + ", mas era esperado 9 parametros");
            }
        }
        return null;
    }
}
