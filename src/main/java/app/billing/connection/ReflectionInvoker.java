/*
 * Finds a public method by its name and argument count on a class loaded by name, then calls it;
 * every failure reaches the caller.
 */
package app.billing.connection;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Calls a method of a class that is only known by name at run time.
 */
public final class ReflectionInvoker {
    /**
     * The single shared instance; the constructor is private.
     */
    public static final ReflectionInvoker INSTANCE = new ReflectionInvoker();

    private ReflectionInvoker() {
    }

    /**
     * Loads className with the context's class loader and calls its public method methodName that
     * takes args.length parameters, on target (null for a static method). Any failure is thrown.
     */
    public Object invoke(Context context, String className, String methodName, Object target, Object[] args) throws ReflectiveOperationException {
        // Passing false loads the class without running its static initializers at this point.
        Class<?> type = Class.forName(className, false, context.getClassLoader());
        for (Method method : type.getMethods()) {
            // Only the name and the count are compared, so among overloads with the same number of
            // parameters the first one getMethods lists is called.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                return method.invoke(target, args);
            }
        }
        // Reached when no method matched; for example, class a.B and method run give the message
        // "a.B.run".
        throw new NoSuchMethodException(className + "." + methodName);
    }
}
