/*
 * Collects several SDK entry points in one class: a companion object that builds app-indexing
 * Graph requests, connects in-app purchase tracking to the billing library through reflection, and
 * reads the billing wrapper's shared state, plus instance methods that register encoders, create
 * the access-token manager and swap a cached entry. Purchase tracking runs in a fixed order: get
 * or create the SKU-details wrapper, mark it initialized, resolve the billing classes and methods,
 * build a billing client, store a client wrapper, then start its connection. Most reads and writes
 * of the wrappers' static state go through ClassSupport. A class flagged by isObjectCrashing
 * yields null, and a thrown error goes to handleThrowable and also yields null, so callers treat
 * null as "skip". The static singletons these methods touch (SdkBootstrap.instance,
 * AccessTokenManager.instance, the wrapper instances, CachedEntry.current) are created lazily or
 * overwritten here.
 */
package app.cookie

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Path
import android.os.Bundle
import android.text.method.KeyListener
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.billing.connection.BillingInvocationHandler
import app.billing.connection.InAppPurchaseBillingClientWrapper
import app.billing.connection.InAppPurchaseSkuDetailsWrapper
import app.billing.connection.InAppPurchaseUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import callbacks.GraphRequestCallback
import codeless.CodelessManager
import config.ConfigValueProvider
import encoders.EncoderConfig
import internal.CachedEntry
import internal.Logger
import com.facebook.GraphRequest as GraphRequestFactory
import sdk.AccessTokenCache
import sdk.AccessTokenManager
import sdk.AppContextProvider
import com.facebook.GraphRequest
import com.facebook.LoggingBehavior
import safety.ClassSupport
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import transport.PayloadTransformer

import com.facebook.AccessToken

import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import app.maps.*

open class SdkBootstrap() :
    ConfigValueProvider,
    Continuation<Any?, Any>,
    PayloadTransformer {

    // The marker argument is ignored, so this behaves exactly like the no-arg constructor;
    // ensureInstance uses it with null.
    constructor(marker: Any?) : this()

    companion object {
        @JvmField
        var instance: SdkBootstrap? = null

        // These four instances are built eagerly when the companion is initialized and are
        // distinct objects, separate from the lazily created `instance` field.
        @JvmField
        val primaryInstance = SdkBootstrap()

        @JvmField
        val secondaryInstance = SdkBootstrap()

        @JvmField
        val tertiaryInstance = SdkBootstrap()

        @JvmField
        val quaternaryInstance = SdkBootstrap()

        // Locks on the SdkBootstrap class object, so concurrent callers create at most one
        // `instance`; once set, later calls leave it unchanged.
        @JvmStatic
        fun ensureInstance() {
            synchronized(SdkBootstrap::class.java) {
                if (instance == null) instance = SdkBootstrap(null)
            }
        }

        // Builds and returns a POST request without executing it. The caller must run it, and the
        // attached callback handles the response.
        @JvmStatic
        fun sendAppIndexingRequest(
            str: String?,
            accessToken: AccessToken?,
            pixelId: String?,
        ): GraphRequest {
            // The Graph path is "<pixelId>/app_indexing", so pixelId "123" gives
            // "123/app_indexing". Locale.US keeps the formatting independent of the device locale,
            // and a null pixelId is formatted as the text "null".
            val request = String.format(
                Locale.US,
                "%s/app_indexing",
                pixelId
            ).let { path ->
                GraphRequestFactory.newPostRequest(
                    accessToken,
                    path,
                    null,
                    null,
                )
            }
            // newPostRequest was given null parameters, so a fresh Bundle is created when the
            // request has none. Otherwise the existing bundle is extended.
            var params = request.parameters
            if (params == null) {
                params = Bundle()
            }
            params.putString("tree", str)

            // The version comes from the application context's own package info. If that package
            // can't be found, an empty string is sent instead of failing the request.
            params.putString(
                "app_version",
                AppContextProvider.getApplicationContext().run {
                    try {
                        packageManager.getPackageInfo(packageName, 0).versionName
                    } catch (_: PackageManager.NameNotFoundException) {
                        ""
                    }
                }
            )

            params.putString("platform", "android")
            params.putString("request_type", "app_indexing")

            // Both sides are the same literal, so device_session_id is added to every request
            // built here.
            if ("app_indexing" == "app_indexing") {
                params.putString("device_session_id", CodelessManager.getCurrentDeviceSessionId())
            }
            // Assigned back because the bundle may be the new one created above, which the request
            // would not otherwise see.
            request.parameters = params

            // GraphRequestCallback(1) is the handler that runs once the caller executes the
            // returned request.
            request.setCallback(GraphRequestCallback(1))
            return request
        }

        // Returns early, with no billing wrapper stored, whenever a needed billing class or method
        // can't be resolved or the billing client can't be built. Only the full path ends with a
        // stored InAppPurchaseBillingClientWrapper and a call to startConnection.
        @JvmStatic
        fun setupInAppPurchaseTracking(context: Context) {
            // Same guard pattern as elsewhere: a flagged class or a thrown error gives null here.
            val initialized: AtomicBoolean? =
                if (!ClassSupport.isObjectCrashing(InAppPurchaseSkuDetailsWrapper::class.java)) {
                    try {
                        InAppPurchaseSkuDetailsWrapper.initialized
                    } catch (e: Throwable) {
                        ClassSupport.handleThrowable(InAppPurchaseSkuDetailsWrapper::class.java, e)
                        null
                    }
                } else {
                    null
                }

            // If the SKU-details wrapper was already initialized, the stored instance is reused,
            // and the reflective lookup below runs only on the first pass.
            val skuDetailsWrapper: InAppPurchaseSkuDetailsWrapper? = if (initialized!!.get()) {
                if (!ClassSupport.isObjectCrashing(InAppPurchaseSkuDetailsWrapper::class.java)) {
                    try {
                        InAppPurchaseSkuDetailsWrapper.instance
                    } catch (e: Throwable) {
                        ClassSupport.handleThrowable(InAppPurchaseSkuDetailsWrapper::class.java, e)
                        null
                    }
                } else {
                    null
                }
            } else {
                // SkuDetailsParams and its Builder are looked up by name. If either is absent, no
                // wrapper is created, but the initialized flag is still set below.
                val skuDetailsParamsClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.SkuDetailsParams")
                val skuDetailsParamsBuilderClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.SkuDetailsParams\$Builder")

                if (skuDetailsParamsClass != null &&
                    skuDetailsParamsBuilderClass != null
                ) {
                    val skuDetailsParamsNewBuilderMethod = InAppPurchaseUtils.getMethod(
                        skuDetailsParamsClass, "newBuilder"
                    )
                    val setTypeMethod = InAppPurchaseUtils.getMethod(
                        skuDetailsParamsBuilderClass,
                        "setType",
                        String::class.java,
                    )
                    val setSkusListMethod = InAppPurchaseUtils.getMethod(
                        skuDetailsParamsBuilderClass,
                        "setSkusList",
                        MutableList::class.java,
                    )
                    val buildSkuDetailsParamsMethod = InAppPurchaseUtils.getMethod(
                        skuDetailsParamsBuilderClass,
                        "build"
                    )
                    // All four builder methods must resolve (newBuilder, setType(String),
                    // setSkusList(List), build). Otherwise the wrapper is not created and
                    // `instance` keeps its previous value.
                    if (skuDetailsParamsNewBuilderMethod != null &&
                        setTypeMethod != null &&
                        setSkusListMethod != null &&
                        buildSkuDetailsParamsMethod != null
                    ) {
                        val created = InAppPurchaseSkuDetailsWrapper(
                            skuDetailsParamsClass,
                            skuDetailsParamsBuilderClass,
                            skuDetailsParamsNewBuilderMethod,
                            setTypeMethod,
                            setSkusListMethod,
                            buildSkuDetailsParamsMethod,
                        )
                        // Stores the new wrapper as the shared instance, which is what the read
                        // further down returns.
                        if (!ClassSupport.isObjectCrashing(InAppPurchaseSkuDetailsWrapper::class.java)) {
                            try {
                                InAppPurchaseSkuDetailsWrapper.instance = created
                            } catch (e: Throwable) {
                                ClassSupport.handleThrowable(InAppPurchaseSkuDetailsWrapper::class.java, e)
                            }
                        }
                    }
                }

                // The flag is read again and set to true whether or not a wrapper was created.
                // Later calls therefore take the reuse branch and do not repeat the lookup.
                val initializedFlag: AtomicBoolean? =
                    if (!ClassSupport.isObjectCrashing(InAppPurchaseSkuDetailsWrapper::class.java)) {
                        try {
                            InAppPurchaseSkuDetailsWrapper.initialized
                        } catch (e: Throwable) {
                            ClassSupport.handleThrowable(InAppPurchaseSkuDetailsWrapper::class.java, e)
                            null
                        }
                    } else {
                        null
                    }
                initializedFlag!!.set(true)

                // Reads the shared instance back rather than using `created`. The result is null
                // when creation failed or the class is flagged.
                if (!ClassSupport.isObjectCrashing(InAppPurchaseSkuDetailsWrapper::class.java)) {
                    try {
                        InAppPurchaseSkuDetailsWrapper.instance
                    } catch (e: Throwable) {
                        ClassSupport.handleThrowable(InAppPurchaseSkuDetailsWrapper::class.java, e)
                        null
                    }
                } else {
                    null
                }
            }
            // Without a SKU-details wrapper, no billing client is built.
            if (skuDetailsWrapper == null) {
                return
            }

            // Billing library classes are resolved reflectively; tracking is skipped when any is missing.
            val billingClientClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.BillingClient")
            val purchaseClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.Purchase")
            val purchasesResultClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.Purchase\$PurchasesResult")
            val skuDetailsClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.SkuDetails")
            val purchaseHistoryRecordClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.PurchaseHistoryRecord")
            val skuDetailsResponseListenerClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.SkuDetailsResponseListener")
            val purchaseHistoryResponseListenerClass = InAppPurchaseUtils.getClass("com.android.billingclient.api.PurchaseHistoryResponseListener")

            if (billingClientClass != null &&
                purchasesResultClass != null &&
                purchaseClass != null &&
                skuDetailsClass != null &&
                skuDetailsResponseListenerClass != null &&
                purchaseHistoryRecordClass != null &&
                purchaseHistoryResponseListenerClass != null
            ) {
                // queryPurchases(String) is looked up on BillingClient. Together with the methods
                // below, these seven handles are all passed into the client wrapper.
                val queryPurchasesMethod = InAppPurchaseUtils.getMethod(
                    billingClientClass,
                    "queryPurchases",
                    String::class.java
                )

                val getPurchasesListMethod = InAppPurchaseUtils.getMethod(
                    purchasesResultClass, "getPurchasesList"
                )

                // The same getOriginalJson name is looked up on three classes, so each class gets
                // its own Method handle.
                val getOriginalJsonPurchaseMethod = InAppPurchaseUtils.getMethod(purchaseClass, "getOriginalJson")
                val getOriginalJsonSkuDetailsMethod = InAppPurchaseUtils.getMethod(skuDetailsClass, "getOriginalJson")
                val getOriginalJsonPurchaseHistoryRecordMethod = InAppPurchaseUtils.getMethod(purchaseHistoryRecordClass, "getOriginalJson")

                // The parameter type for querySkuDetailsAsync comes from the wrapper's stored
                // SkuDetailsParams class, guarded on the wrapper object itself rather than its
                // class.
                val skuDetailsParamsClass: Class<*>? =
                    if (!ClassSupport.isObjectCrashing(skuDetailsWrapper)) {
                        try {
                            skuDetailsWrapper.skuDetailsParamsClass
                        } catch (e: Throwable) {
                            ClassSupport.handleThrowable(skuDetailsWrapper, e)
                            null
                        }
                    } else {
                        null
                    }

                val querySkuDetailsAsyncMethod = InAppPurchaseUtils.getMethod(
                    billingClientClass,
                    "querySkuDetailsAsync",
                    skuDetailsParamsClass,
                    skuDetailsResponseListenerClass,
                )

                val queryPurchaseHistoryAsyncMethod = InAppPurchaseUtils.getMethod(
                    billingClientClass,
                    "queryPurchaseHistoryAsync",
                    String::class.java,
                    purchaseHistoryResponseListenerClass,
                )

                // All seven methods must resolve. If any is missing, control skips to the end of
                // the function and nothing is stored.
                if (queryPurchasesMethod != null &&
                    getPurchasesListMethod != null &&
                    getOriginalJsonPurchaseMethod != null &&
                    getOriginalJsonSkuDetailsMethod != null &&
                    getOriginalJsonPurchaseHistoryRecordMethod != null &&
                    querySkuDetailsAsyncMethod != null &&
                    queryPurchaseHistoryAsyncMethod != null
                ) {
                    // Builds the BillingClient through its Builder in steps. Any null step makes
                    // the run block yield null, and the trailing `?: return` then exits the whole
                    // function.
                    val billingClient = billingClientClass.run {
                        val key = InAppPurchaseUtils.getClass(
                            "com.android.billingclient.api.BillingClient\$Builder"
                        )
                        val key2 = InAppPurchaseUtils.getClass(
                            "com.android.billingclient.api.PurchasesUpdatedListener"
                        )
                        // Both the Builder class and the PurchasesUpdatedListener interface are
                        // needed, the second being the parameter type of setListener.
                        if (key == null || key2 == null) {
                            return@run null
                        }
                        val value1 = InAppPurchaseUtils.getMethod(
                            this,
                            "newBuilder",
                            Context::class.java,
                        )
                        val value2 = InAppPurchaseUtils.getMethod(key, "enablePendingPurchases")
                        val value3 = InAppPurchaseUtils.getMethod(
                            key, "setListener", key2
                        )

                        val value4 = InAppPurchaseUtils.getMethod(key, "build")
                        if (value1 == null || value2 == null || value3 == null || value4 == null) {
                            return@run null
                        }

                        // newBuilder(Context) is static, so it is invoked with a null receiver and
                        // the given context.
                        val billingClientBuilder = InAppPurchaseUtils.invokeMethod(this, value1, null, context)
                            ?: return@run null
                        // Creates a runtime implementation of PurchasesUpdatedListener. Every call
                        // the billing library makes on it is routed to
                        // BillingInvocationHandler(1).
                        val them = Proxy.newProxyInstance(
                            key2.classLoader, arrayOf(key2), BillingInvocationHandler(1)
                        )

                        // Each builder call returns the builder, and that result becomes the
                        // receiver of the next call: setListener, then enablePendingPurchases,
                        // then build.
                        val moreBillingClient = InAppPurchaseUtils.invokeMethod(key, value3, billingClientBuilder, them)
                            ?: return@run null

                        val enablePendingPurchasesBillingClient =
                            InAppPurchaseUtils.invokeMethod(key, value2, moreBillingClient)
                                ?: return@run null

                        // A null from build also makes the block null, which ends the function.
                        return@run InAppPurchaseUtils.invokeMethod(key, value4, enablePendingPurchasesBillingClient)
                    } ?: return

                    // Bundles the built client, the resolved classes and method handles, and the
                    // SKU-details wrapper, so later purchase queries need no further reflection.
                    val billingClientWrapper = InAppPurchaseBillingClientWrapper(
                        context,
                        billingClient,
                        billingClientClass,
                        purchasesResultClass,
                        purchaseClass,
                        skuDetailsClass,
                        purchaseHistoryRecordClass,
                        skuDetailsResponseListenerClass,
                        purchaseHistoryResponseListenerClass,
                        queryPurchasesMethod,
                        getPurchasesListMethod,
                        getOriginalJsonPurchaseMethod,
                        getOriginalJsonSkuDetailsMethod,
                        getOriginalJsonPurchaseHistoryRecordMethod,
                        querySkuDetailsAsyncMethod,
                        queryPurchaseHistoryAsyncMethod,
                        skuDetailsWrapper
                    )
                    // Publishes the wrapper through the guarded static setter. If the class is
                    // flagged, nothing is stored and the read-back below finds no instance.
                    if (!ClassSupport.isObjectCrashing(InAppPurchaseBillingClientWrapper::class.java)) {
                        try {
                            InAppPurchaseBillingClientWrapper.instance = billingClientWrapper
                        } catch (e: Throwable) {
                            ClassSupport.handleThrowable(InAppPurchaseBillingClientWrapper::class.java, e)
                        }
                    }

                    // Reads the shared instance rather than the local one and throws a
                    // NullPointerException when none is stored.
                    val sharedWrapper = InAppPurchaseBillingClientWrapper.getInstance()
                        ?: throw NullPointerException("null cannot be cast to non-null type com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper")
                    if (!ClassSupport.isObjectCrashing(InAppPurchaseBillingClientWrapper::class.java)) {
                        try {
                            // Starts the billing connection. Errors go to handleThrowable, so this
                            // call never propagates an exception.
                            sharedWrapper.startConnection()
                        } catch (e: Throwable) {
                            ClassSupport.handleThrowable(InAppPurchaseBillingClientWrapper::class.java, e)
                        }
                    }
                    // Success ends here. Every failure path above also returns, either early or by
                    // falling through.
                    return
                }
            }
        }

        // Returns a Path with one straight segment. For example, (0, 0, 10, 5) moves to (0, 0) and
        // draws a line to (10, 5).
        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            return Path().apply {
                moveTo(startX, startY)
                lineTo(endX, endY)
            }
        }

        // Returns the wrapper's shared detailsCache, or null when the class is flagged or the read
        // throws.
        @JvmStatic
        fun getWrapperCache(): ConcurrentHashMap<*, *>? {
            if (!ClassSupport.isObjectCrashing(InAppPurchaseBillingClientWrapper::class.java)) {
                try {
                    return InAppPurchaseBillingClientWrapper.detailsCache
                } catch (e: Throwable) {
                    ClassSupport.handleThrowable(InAppPurchaseBillingClientWrapper::class.java, e)
                }
            }
            return null
        }

        // Returns the wrapper's initFlag, with the same null result on a flagged class or a thrown
        // error.
        @JvmStatic
        fun getWrapperInitFlag(): AtomicBoolean? {
            if (!ClassSupport.isObjectCrashing(InAppPurchaseBillingClientWrapper::class.java)) {
                try {
                    return InAppPurchaseBillingClientWrapper.initFlag
                } catch (e: Throwable) {
                    ClassSupport.handleThrowable(InAppPurchaseBillingClientWrapper::class.java, e)
                }
            }
            return null
        }

        @JvmStatic
        fun logMessage(
            behavior: LoggingBehavior,
            tag: String,
            loggingString: String,
        ) {
            logMessageInternal(behavior, tag, loggingString)
        }

        @JvmStatic
        fun logMessageWithArgs(
            behavior: LoggingBehavior,
            tag: String?,
            format: String?,
            vararg args: Any?,
        ) {
            AppContextProvider.isLoggingBehaviorEnabled(behavior)
        }

        @JvmStatic
        fun logMessageInternal(
            behavior: LoggingBehavior,
            tag: String,
            format: String,
        ) {
            AppContextProvider.isLoggingBehaviorEnabled(behavior)
        }
    }

    // The first cast's result is unused; the line throws ClassCastException if that value has
    // another type. The second value must be a Long, or the cast throws.
    override fun getConfigLong(): Any {
        com.google.android.gms.internal.measurement.v6_2.e.a() as com.google.android.gms.internal.measurement.x6_2
        return com.google.android.gms.internal.measurement.x6_2.u.b() as Long
    }

    // A null input returns null. A non-null value that is not a ByteArray throws
    // ClassCastException.
    override fun toByteArray(value: Any?): Any? = value as ByteArray?

    fun registerEncoders(registry: EncoderConfig) {
        // Each call hands the registry one class paired with the encoder held in the `a` field of
        // another type.
        registry.registerEncoder(qa_2::class.java, t5_2.a)
        registry.registerEncoder(fd::class.java, l8_2.a)
        registry.registerEncoder(ra_2::class.java, u5_2.a)
        registry.registerEncoder(ua_2::class.java, w5_2.a)
        registry.registerEncoder(sa_2::class.java, v5_2.a)
        registry.registerEncoder(ta_2::class.java, x5_2.a)
        registry.registerEncoder(o9_2::class.java, r4_2.a)
        registry.registerEncoder(n9_2::class.java, q4_2.a)
        registry.registerEncoder(da_2::class.java, i5_2.a)
        registry.registerEncoder(yc::class.java, b8_2.a)
        registry.registerEncoder(m9_2::class.java, p4_2.a)
        registry.registerEncoder(l9_2::class.java, o4_2.a)
        registry.registerEncoder(pb_2::class.java, s6_2.a)
        registry.registerEncoder(ae::class.java, b5_2.a)
        registry.registerEncoder(z9_2::class.java, e5_2.a)
        registry.registerEncoder(w9_2::class.java, a5_2.a)
        registry.registerEncoder(qb_2::class.java, t6_2.a)
        registry.registerEncoder(vc::class.java, y7_2.a)
        registry.registerEncoder(wc::class.java, z7_2.a)
        registry.registerEncoder(uc::class.java, x7.a)
        registry.registerEncoder(ab_2::class.java, d6_2.a)
        registry.registerEncoder(zd::class.java, y3_2.a)
        registry.registerEncoder(bb_2::class.java, e6_2.a)
        registry.registerEncoder(yb_2::class.java, b7_2.a)
        registry.registerEncoder(bc_2::class.java, e7_2.a)
        registry.registerEncoder(ac_2::class.java, d7_2.a)
        registry.registerEncoder(zb_2::class.java, c7_2.a)
        registry.registerEncoder(kc::class.java, n7_2.a)
        registry.registerEncoder(lc::class.java, o7_2.a)
        registry.registerEncoder(nc::class.java, q7_2.a)
        registry.registerEncoder(mc::class.java, p7.a)
        registry.registerEncoder(xa_2::class.java, c6_2.a)
        registry.registerEncoder(oc::class.java, r7_2.a)
        registry.registerEncoder(pc::class.java, s7_2.a)
        registry.registerEncoder(qc::class.java, t7_2.a)
        registry.registerEncoder(rc::class.java, u7_2.a)
        registry.registerEncoder(tc::class.java, v7_2.a)
        registry.registerEncoder(sc::class.java, w7.a)
        registry.registerEncoder(jc::class.java, j7_2.a)
        registry.registerEncoder(ha_2::class.java, n5_2.a)
        registry.registerEncoder(hc::class.java, l7_2.a)
        registry.registerEncoder(gc::class.java, k7_2.a)
        registry.registerEncoder(ic::class.java, m7_2.a)
        registry.registerEncoder(xc::class.java, a8_2.a)
        registry.registerEncoder(ld::class.java, r8_2.a)
        registry.registerEncoder(a9_2::class.java, d4_2.a)
        registry.registerEncoder(y8_2::class.java, b4_2.a)
        registry.registerEncoder(x8_2::class.java, a4_2.a)
        registry.registerEncoder(z8_2::class.java, c4_2.a)
        registry.registerEncoder(c9_2::class.java, f4_2.a)
        registry.registerEncoder(b9_2::class.java, e4_2.a)
        registry.registerEncoder(d9_2::class.java, g4_2.a)
        registry.registerEncoder(e9_2::class.java, h4_2.a)
        registry.registerEncoder(f9_2::class.java, i4_2.a)
        registry.registerEncoder(g9_2::class.java, j4_2.a)
        registry.registerEncoder(h9_2::class.java, k4_2.a)
        registry.registerEncoder(j2_2::class.java, u3_2.a)
        registry.registerEncoder(l2_2::class.java, w3_2.a)
        registry.registerEncoder(k2_2::class.java, v3_2.a)
        registry.registerEncoder(fa_2::class.java, l5_2.a)
        registry.registerEncoder(p9_2::class.java, s4_2.a)
        registry.registerEncoder(e1_2::class.java, o2_2.a)
        registry.registerEncoder(d1_2::class.java, p2_2.a)
        registry.registerEncoder(u9_2::class.java, y4_2.a)
        registry.registerEncoder(g1_2::class.java, q2_2.a)
        registry.registerEncoder(f1_2::class.java, r2_2.a)
        registry.registerEncoder(s1_2::class.java, c3_2.a)
        registry.registerEncoder(r1_2::class.java, d3_2.a)
        registry.registerEncoder(i1_2::class.java, s2_2.a)
        registry.registerEncoder(h1_2::class.java, t2_2.a)
        registry.registerEncoder(y1_2::class.java, i3_2.a)
        registry.registerEncoder(x1_2::class.java, j3_2.a)
        registry.registerEncoder(c2_2::class.java, m3_2.a)
        registry.registerEncoder(b2_2::class.java, n3_2.a)
        registry.registerEncoder(i2_2::class.java, s3_2.a)
        registry.registerEncoder(h2_2::class.java, t3_2.a)
        registry.registerEncoder(e2_2::class.java, o3_2.a)
        registry.registerEncoder(d2::class.java, p3_2.a)
        registry.registerEncoder(g2_2::class.java, q3_2.a)
        registry.registerEncoder(f2_2::class.java, r3_2.a)
        registry.registerEncoder(td::class.java, e8_2.a)
        registry.registerEncoder(md::class.java, t4_2.a)
        registry.registerEncoder(qd::class.java, b6_2.a)
        registry.registerEncoder(pd::class.java, a6_2.a)
        registry.registerEncoder(nd::class.java, c5_2.a)
        registry.registerEncoder(sd::class.java, d8_2.a)
        registry.registerEncoder(rd::class.java, c8_2.a)
        registry.registerEncoder(ud::class.java, f8_2.a)
        registry.registerEncoder(od::class.java, j5_2.a)
        registry.registerEncoder(xd::class.java, t8_2.a)
        registry.registerEncoder(wd::class.java, u8_2.a)
        registry.registerEncoder(vd::class.java, s8_2.a)
        registry.registerEncoder(zc::class.java, g8_2.a)
        registry.registerEncoder(ea_2::class.java, k5_2.a)
        registry.registerEncoder(ia_2::class.java, o5_2.a)
        registry.registerEncoder(w8::class.java, z3_2.a)
        registry.registerEncoder(aa_2::class.java, f5_2.a)
        registry.registerEncoder(ga_2::class.java, m5_2.a)
        registry.registerEncoder(v9_2::class.java, z4_2.a)
        registry.registerEncoder(r9_2::class.java, v4_2.a)
        registry.registerEncoder(s9_2::class.java, w4_2.a)
        registry.registerEncoder(q9_2::class.java, u4_2.a)
        registry.registerEncoder(t9_2::class.java, x4_2.a)
        registry.registerEncoder(wa_2::class.java, z5_2.a)
        registry.registerEncoder(va_2::class.java, y5_2.a)
        registry.registerEncoder(c1_2::class.java, n2_2.a)
        registry.registerEncoder(id::class.java, o8_2.a)
        registry.registerEncoder(kd::class.java, q8_2.a)
        registry.registerEncoder(jd::class.java, p8_2.a)
        registry.registerEncoder(v8_2::class.java, x3_2.a)
        registry.registerEncoder(k9_2::class.java, n4_2.a)
        registry.registerEncoder(j9_2::class.java, m4_2.a)
        registry.registerEncoder(i9_2::class.java, l4_2.a)
        registry.registerEncoder(mb_2::class.java, p6_2.a)
        registry.registerEncoder(ob_2::class.java, r6_2.a)
        registry.registerEncoder(nb_2::class.java, q6_2.a)
        registry.registerEncoder(q1_2::class.java, a3_2.a)
        registry.registerEncoder(p1_2::class.java, b3_2.a)
        registry.registerEncoder(rb_2::class.java, u6_2.a)
        registry.registerEncoder(ub_2::class.java, x6_2.a)
        registry.registerEncoder(sb_2::class.java, v6_2.a)
        registry.registerEncoder(tb_2::class.java, w6_2.a)
        registry.registerEncoder(u1_2::class.java, e3_2.a)
        registry.registerEncoder(t1_2::class.java, f3_2.a)
        registry.registerEncoder(dd::class.java, k8_2.a)
        registry.registerEncoder(cd::class.java, j8_2.a)
        registry.registerEncoder(gd::class.java, m8_2.a)
        registry.registerEncoder(hd::class.java, n8_2.a)
        registry.registerEncoder(cc::class.java, f7_2.a)
        registry.registerEncoder(fc::class.java, i7_2.a)
        registry.registerEncoder(dc::class.java, g7_2.a)
        registry.registerEncoder(ec::class.java, h7_2.a)
        registry.registerEncoder(ca_2::class.java, h5_2.a)
        registry.registerEncoder(a2_2::class.java, k3_2.a)
        registry.registerEncoder(z1_2::class.java, l3_2.a)
        registry.registerEncoder(ba_2::class.java, g5_2.a)
        registry.registerEncoder(x9_2::class.java, d5_2.a)
        registry.registerEncoder(vb_2::class.java, y6_2.a)
        registry.registerEncoder(xb_2::class.java, a7_2.a)
        registry.registerEncoder(wb_2::class.java, z6_2.a)
        registry.registerEncoder(w1_2::class.java, g3_2.a)
        registry.registerEncoder(v1_2::class.java, h3_2.a)
        registry.registerEncoder(fb_2::class.java, i6_2.a)
        registry.registerEncoder(gb_2::class.java, j6_2.a)
        registry.registerEncoder(hb_2::class.java, k6_2.a)
        registry.registerEncoder(m1_2::class.java, w2_2.a)
        registry.registerEncoder(l1_2::class.java, x2_2.a)
        registry.registerEncoder(cb_2::class.java, f6_2.a)
        registry.registerEncoder(db_2::class.java, g6.a)
        registry.registerEncoder(eb_2::class.java, h6_2.a)
        registry.registerEncoder(k1_2::class.java, u2_2.a)
        registry.registerEncoder(j1_2::class.java, v2_2.a)
        registry.registerEncoder(ib_2::class.java, l6_2.a)
        registry.registerEncoder(jb_2::class.java, m6_2.a)
        registry.registerEncoder(kb_2::class.java, n6_2.a)
        registry.registerEncoder(lb_2::class.java, o6_2.a)
        registry.registerEncoder(o1_2::class.java, y2_2.a)
        registry.registerEncoder(n1_2::class.java, z2_2.a)
        registry.registerEncoder(bd::class.java, h8_2.a)
        registry.registerEncoder(ad::class.java, i8_2.a)
        registry.registerEncoder(ja_2::class.java, p5_2.a)
        registry.registerEncoder(la_2::class.java, r5_2.a)
        registry.registerEncoder(ka_2::class.java, q5_2.a)
        registry.registerEncoder(ma_2::class.java, s5_2.a)
    }

    // Returns -1 for every completed task without reading its result or checking for failure.
    override fun then(task: Task<Any?>): Any = -1

    // Returns the shared AccessTokenManager, creating it on first use with a LocalBroadcastManager
    // for the application context and a fresh AccessTokenCache.
    fun getSharedWrapper(): AccessTokenManager {
        // Fast path: once the manager exists, it is returned without taking the lock.
        val current = AccessTokenManager.instance
        if (current == null) {
            synchronized(this) {
                // Read again under the lock so that a caller who lost the race returns the manager
                // another thread just stored instead of building a second one.
                var created = AccessTokenManager.instance
                if (created == null) {
                    val broadcastManager = LocalBroadcastManager.getInstance(AppContextProvider.getApplicationContext())
                    val cache = AccessTokenCache()
                    created = AccessTokenManager(broadcastManager, cache)
                    AccessTokenManager.instance = created
                }
                return created
            }
        }
        return current
    }

    // Returns the given listener unchanged, including null.
    fun getKeyListener(listener: KeyListener?): KeyListener? {
        return listener
    }

    // Returns the given connection unchanged and ignores the editor info.
    fun onCreateInputConnection(connection: InputConnection?, info: EditorInfo?): InputConnection? {
        return connection
    }

    // Records a replacement from the given token to the literal "ACCESS_TOKEN_REMOVED" in
    // Logger.stringsToReplace.
    fun clearAccessToken(accessToken: String) {
        synchronized(this) {
            AppContextProvider.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
            // The inner lock is on the same object already held. JVM monitors are reentrant, so
            // this does not block.
            synchronized(this) {
                Logger.stringsToReplace.put(accessToken, "ACCESS_TOKEN_REMOVED")
            }
        }
    }

    // Stores the given entry as the current one and reports whether one was already set.
    @Synchronized
    fun replaceCachedEntry(entry: CachedEntry?): Boolean {
        // A flagged class or a thrown error counts as no previous entry, which makes the method
        // return false.
        val previous: CachedEntry? =
            if (!ClassSupport.isObjectCrashing(CachedEntry::class.java)) {
                try {
                    CachedEntry.current
                } catch (e: Throwable) {
                    ClassSupport.handleThrowable(CachedEntry::class.java, e)
                    null
                }
            } else {
                null
            }
        // The new entry is written even if it is null, which clears the current entry.
        if (!ClassSupport.isObjectCrashing(CachedEntry::class.java)) {
            try {
                CachedEntry.current = entry
            } catch (e: Throwable) {
                ClassSupport.handleThrowable(CachedEntry::class.java, e)
            }
        }
        // Example: with no current entry, storing A returns false. Storing B next returns true,
        // and storing null after that returns true and leaves no current entry.
        return previous != null
    }

    fun setEnabled(b: Boolean) {

    }
}
