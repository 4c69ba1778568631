/*
 * Stores, as one value, the parameter classes and the four builder methods found by reflection;
 * the constructor keeps only what the caller found and runs no lookup. The static initialized flag
 * and instance field are shared by the whole process, and nothing in this class sets them.
 */
package app.billing.connection;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The billing library's SKU query parameter classes and builder methods, found by reflection.
 * initialized tells whether the lookup has run; instance is the wrapper it stored (null when the
 * lookup failed).
 */
public final class InAppPurchaseSkuDetailsWrapper {
    /**
     * Being an AtomicBoolean, a compareAndSet on it can let exactly one thread run the lookup.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static InAppPurchaseSkuDetailsWrapper instance;

    public final Class<?> skuDetailsParamsClass;
    public final Class<?> builderClass;
    public final Method newBuilderMethod;
    public final Method setTypeMethod;
    public final Method setSkusListMethod;
    public final Method buildMethod;

    public InAppPurchaseSkuDetailsWrapper(Class<?> skuDetailsParamsClass, Class<?> builderClass, Method newBuilderMethod,
            Method setTypeMethod, Method setSkusListMethod, Method buildMethod) {
        this.skuDetailsParamsClass = skuDetailsParamsClass;
        this.builderClass = builderClass;
        this.newBuilderMethod = newBuilderMethod;
        this.setTypeMethod = setTypeMethod;
        this.setSkusListMethod = setSkusListMethod;
        this.buildMethod = buildMethod;
    }
}
