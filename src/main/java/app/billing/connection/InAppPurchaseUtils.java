/*
 * Three reflection wrappers that turn lookup and call failures into null, so callers test for null
 * instead of catching exceptions.
 */
package app.billing.connection;

import java.lang.reflect.Method;

/**
 * Reflection helpers for the billing library, whose classes are only known by name at run time.
 * Each answers null instead of throwing when the class or method is missing or the call fails.
 */
public final class InAppPurchaseUtils {
    private InAppPurchaseUtils() {
    }

    public static Class<?> getClass(String className) {
        try {
            // Class.forName(String) uses this class's own class loader and initializes the class
            // when it is found.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Method getMethod(Class<?> type, String methodName, Class<?>... parameterTypes) {
        try {
            // getMethod finds public methods only, inherited ones included, and the parameter
            // types must match exactly.
            return type.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Calls method of type on target (null for a static method) with args. */
    public static Object invokeMethod(Class<?> type, Method method, Object target, Object... args) {
        if (target != null) {
            target = type.cast(target);
        }
        try {
            // An exception thrown by the called method arrives wrapped in
            // InvocationTargetException, a ReflectiveOperationException, so it also gives null.
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
