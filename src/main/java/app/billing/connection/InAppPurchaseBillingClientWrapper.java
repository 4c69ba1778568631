/*
 * Holds a billing client object together with the reflected classes and methods needed to call it,
 * since the billing library is reached only by reflection. The constructor only stores what it is
 * given; finding the classes and methods is left to the caller. One shared wrapper sits in the
 * static instance field and is read through getInstance. startConnection uses InAppPurchaseUtils
 * to look up the state-listener interface and the client's startConnection method, then calls that
 * method with a proxy listener whose callbacks all do nothing.
 */
package app.billing.connection;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A billing client of the billing library, built by reflection, with the classes and methods used
 * to query purchases and SKU details. instance is the one shared wrapper; detailsCache keeps the
 * SKU details read, by SKU; initFlag tells whether the wrapper was set up.
 */
public final class InAppPurchaseBillingClientWrapper {
    /**
     * Shared wrapper returned by getInstance; nothing in this class assigns it, so it stays null
     * until set from outside.
     */
    public static InAppPurchaseBillingClientWrapper instance;
    /**
     * A ConcurrentHashMap, so several threads may read and fill it at once; like any
     * ConcurrentHashMap it cannot store a null SKU or null details.
     */
    public static final ConcurrentHashMap<String, JSONObject> detailsCache = new ConcurrentHashMap<>();
    public static final AtomicBoolean initFlag = new AtomicBoolean(false);

    public final Context context;
    /**
     * The client instance itself; every reflected client method is invoked on it.
     */
    public final Object billingClient;
    public final Class<?> billingClientClass;
    public final Class<?> purchasesResultClass;
    public final Class<?> purchaseClass;
    public final Class<?> skuDetailsClass;
    public final Class<?> purchaseHistoryRecordClass;
    public final Class<?> skuDetailsResponseListenerClass;
    public final Class<?> purchaseHistoryResponseListenerClass;
    public final Method queryPurchasesMethod;
    public final Method getPurchasesListMethod;
    public final Method getOriginalJsonPurchaseMethod;
    public final Method getOriginalJsonSkuDetailsMethod;
    public final Method getOriginalJsonPurchaseHistoryRecordMethod;
    public final Method querySkuDetailsAsyncMethod;
    public final Method queryPurchaseHistoryAsyncMethod;
    public final InAppPurchaseSkuDetailsWrapper skuDetailsWrapper;

    public InAppPurchaseBillingClientWrapper(Context context, Object billingClient, Class<?> billingClientClass,
            Class<?> purchasesResultClass, Class<?> purchaseClass, Class<?> skuDetailsClass,
            Class<?> purchaseHistoryRecordClass, Class<?> skuDetailsResponseListenerClass,
            Class<?> purchaseHistoryResponseListenerClass, Method queryPurchasesMethod, Method getPurchasesListMethod,
            Method getOriginalJsonPurchaseMethod, Method getOriginalJsonSkuDetailsMethod,
            Method getOriginalJsonPurchaseHistoryRecordMethod, Method querySkuDetailsAsyncMethod,
            Method queryPurchaseHistoryAsyncMethod, InAppPurchaseSkuDetailsWrapper skuDetailsWrapper) {
        this.context = context;
        this.billingClient = billingClient;
        this.billingClientClass = billingClientClass;
        this.purchasesResultClass = purchasesResultClass;
        this.purchaseClass = purchaseClass;
        this.skuDetailsClass = skuDetailsClass;
        this.purchaseHistoryRecordClass = purchaseHistoryRecordClass;
        this.skuDetailsResponseListenerClass = skuDetailsResponseListenerClass;
        this.purchaseHistoryResponseListenerClass = purchaseHistoryResponseListenerClass;
        this.queryPurchasesMethod = queryPurchasesMethod;
        this.getPurchasesListMethod = getPurchasesListMethod;
        this.getOriginalJsonPurchaseMethod = getOriginalJsonPurchaseMethod;
        this.getOriginalJsonSkuDetailsMethod = getOriginalJsonSkuDetailsMethod;
        this.getOriginalJsonPurchaseHistoryRecordMethod = getOriginalJsonPurchaseHistoryRecordMethod;
        this.querySkuDetailsAsyncMethod = querySkuDetailsAsyncMethod;
        this.queryPurchaseHistoryAsyncMethod = queryPurchaseHistoryAsyncMethod;
        this.skuDetailsWrapper = skuDetailsWrapper;
    }

    /**
     * Nothing is created lazily here: whatever instance holds comes back, null included.
     */
    public static InAppPurchaseBillingClientWrapper getInstance() {
        return instance;
    }

    /**
     * Starts the client's connection to the billing service, with a client-state listener made as
     * a proxy. Nothing happens when the listener class or the method is missing.
     */
    public void startConnection() {
        // The interface is looked up by name, so the code has no compile-time dependence on the
        // library; when the interface is absent the method returns quietly.
        Class<?> listenerClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.BillingClientStateListener");
        if (listenerClass == null) {
            return;
        }
        Method method = InAppPurchaseUtils.getMethod(billingClientClass, "startConnection", listenerClass);
        if (method == null) {
            return;
        }
        // The proxy is defined in the interface's own class loader so that it can implement that
        // interface; BillingInvocationHandler kind 1 answers every callback with null.
        Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass},
                new BillingInvocationHandler(1));
        // The result is dropped, and a failed call is silent as well, because invokeMethod answers
        // null on failure.
        InAppPurchaseUtils.invokeMethod(billingClientClass, method, billingClient, listener);
    }
}
