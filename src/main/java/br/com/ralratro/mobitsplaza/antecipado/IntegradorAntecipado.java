/*
 * Looks up a class by its fully qualified name at run time and calls one of two static methods on
 * it, each taking a Context and a parameter map. Both methods repeat the lookup on every call, and
 * any failure to find the class or method, or any exception thrown inside the invoked method,
 * reaches the caller as one of the declared reflection exceptions.
 */
package br.com.ralratro.mobitsplaza.antecipado;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class IntegradorAntecipado {

    public static void iniciarIris(Context context, Map<String, Object> paramMap) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName("br.com.ralratro.mobitsplaza.integradorantecipado.Integrador");
        // getMethod finds only a public method whose parameter types are exactly Context and Map.
        Method method = cls.getMethod("iniciarIris", Context.class, Map.class);
        // The Class object is passed as the receiver, which reflection ignores for a static
        // method.
        method.invoke(cls, context, paramMap);
    }

    public static void iniciarPrizor(Context context, Map<String, Object> paramMap) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName("br.com.ralratro.mobitsplaza.integradorantecipado.Integrador");
        Method method = cls.getMethod("iniciarPrizor", Context.class, Map.class);
        method.invoke(cls, context, paramMap);
    }
}
