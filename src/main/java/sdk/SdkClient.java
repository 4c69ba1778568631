/*
 * resolve drives every lookup: it asks resolveType for the class to build and then calls that
 * class's no-argument constructor. resolveType is the only place that searches for a subclass. The
 * long list of other methods are aliases that all go through resolve, so they behave the same.
 * Both fields are fixed at construction.
 */
package sdk;

import android.content.Context;

/**
 * Factory of the app's screens and fragments. Given a base class it hands back an instance of the
 * flavour's own subclass with the same simple name in the package "&lt;packageName&gt;.app" when there
 * is one (e.g. br.com.ralratro.mobitsplaza.app.DestaquesActivity for DestaquesActivity), otherwise
 * an instance of the base class itself. Callers use the instance, or its getClass() for an Intent.
 */
public class SdkClient {
    /**
     * Supplies the class loader for the lookup; when it is null, the loader of SdkClient is used.
     */
    public final Context context;
    public final String packageName;

    public SdkClient(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /** The class that stands for base: the flavour's subclass when present, else base. */
    @SuppressWarnings("unchecked")
    public <T> Class<? extends T> resolveType(Class<T> base) {
        // A null packageName skips the search and always yields base.
        if (packageName != null) {
            String name = packageName + ".app." + base.getSimpleName();
            // When base already sits in "<packageName>.app", the name would find base itself, so
            // the search is skipped. E.g. packageName "x.y" with base a.b.Foo looks for
            // "x.y.app.Foo".
            if (!name.equals(base.getName())) {
                try {
                    ClassLoader loader = context != null ? context.getClassLoader() : SdkClient.class.getClassLoader();
                    // false means the found class is loaded but not initialized, so its static
                    // initializers do not run here.
                    Class<?> override = Class.forName(name, false, loader);
                    // A class with the right name that does not extend base is ignored, and base
                    // is used.
                    if (base.isAssignableFrom(override)) {
                        return (Class<? extends T>) override;
                    }
                } catch (ClassNotFoundException e) {
                    // No flavour subclass: the base class is used.
                }
            }
        }
        return base;
    }

    public <T> T resolve(Class<T> base) {
        Class<? extends T> type = resolveType(base);
        try {
            // The class needs a no-argument constructor this code can reach. A missing or private
            // constructor, an abstract class, or a constructor that throws all end in
            // IllegalStateException, with the cause kept.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Não foi possível instanciar " + type.getName(), e);
        }
    }

    /**
     * Every method from here down is a plain alias of resolve.
     */
    public <T> T resolveActivity(Class<T> base) { return resolve(base); }
    public <T> T resolveFragment(Class<T> base) { return resolve(base); }
    public <T> T resolveClass(Class<T> base) { return resolve(base); }
    public <T> T instanciar(Class<T> base) { return resolve(base); }
    public <T> T instanciarActivity(Class<T> base) { return resolve(base); }
    public <T> T instanciarFragment(Class<T> base) { return resolve(base); }
    public <T> T criarActivity(Class<T> base) { return resolve(base); }
    public <T> T criarFragment(Class<T> base) { return resolve(base); }
    public <T> T criarInstancia(Class<T> base) { return resolve(base); }
    public <T> T obterActivity(Class<T> base) { return resolve(base); }
    public <T> T obterFragment(Class<T> base) { return resolve(base); }
    public <T> T obterImplementacao(Class<T> base) { return resolve(base); }
    public <T> T getActivityInstance(Class<T> base) { return resolve(base); }
    public <T> T getFragmentInstance(Class<T> base) { return resolve(base); }
    public <T> T getInstancia(Class<T> base) { return resolve(base); }
    public <T> T getInstance(Class<T> base) { return resolve(base); }
    public <T> T newFragment(Class<T> base) { return resolve(base); }
    public <T> T createFragment(Class<T> base) { return resolve(base); }
    public <T> T createInstance(Class<T> base) { return resolve(base); }
    public <T> T instanceFor(Class<T> base) { return resolve(base); }
    public <T> T create(Class<T> base) { return resolve(base); }
    public <T> T criar(Class<T> base) { return resolve(base); }
    public <T> T newActivity(Class<T> base) { return resolve(base); }
}
