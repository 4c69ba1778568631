/*
 * Bundles several unrelated callbacks and helpers into one class. The final kind field picks which
 * behaviour an instance serves, and the two Object fields primary and secondary hold whatever that
 * behaviour needs. Each constructor fixes kind and fills the fields. Each method then casts the
 * fields to the types its behaviour expects, so calling a method on an instance built for a
 * different kind fails with ClassCastException. For example, kind 12 collects name=value strings
 * through addEntry and prints them in toString, kind 5 mirrors operation states into live data and
 * a settable result, and kind 2 validates a session configuration and opens a camera capture
 * session.
 */
package app.core;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.view.View;

import androidx.core.provider.FontsContractCompat;
import androidx.lifecycle.MutableLiveData;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.internal.measurement.v_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.n_2;

import provider.InstanceProvider;

import operation.FailureState;
import operation.SuccessState;
import operation.TokenRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import logging.AnalyticsCache;
import logging.AnalyticsSession;
import logging.AnalyticsTracker;
import logging.LoggerOptions;

import listeners.Listener;

import shared.Holder;
import shared.OperationState;

import loading.LoadTask;

import metrics.MetricsConfig;
import metrics.MetricsSetup;

import requests.ChaveRequest;

import session.OutputConfig;
import session.SessionConfig;
import session.SessionConfigImpl;

import calls.EventSink;

import futures.SettableResult;

import clientapi.ApiClient;
import clientapi.BaseClient;

import store.StoreItem;

import results.FetchResult;

import sdk.AppContextProvider;
import executors.LoadRequest;

import tasks.TaskCallback;

import compat.CameraCompat;
import compat.ExecutorStateCallback;
import compat.SuccessRunnable;

import dispatch.FailureRunnable;

import images.ImageAdapter;
import images.ImageHolder;

import app.adapter.AdapterLojas;
import app.adapter.GalleryPhotoHolder;
import adapters.StoreHolder;

import creation.BackendConfig;
import creation.BackendContext;

import clientservice.ResultCallback;
import clientservice.ServiceBinder;
import clientservice.ServiceClient;

import binder.ParcelHelper;
import binder.RemoteProxy;

import support.Container;

import common.Wrapper;

import settings.AppSettings;

import crashes.CrashController;

public class SessionHelper
    implements TokenRequest, Listener, InstanceProvider, TaskCallback, EventSink,
            v_2, OnCompleteListener {

    /** Selects which of the combined behaviours this instance carries out. */
    public final int kind;
    /**
     * Its meaning depends on kind: a List of entry strings for kind 12, a CameraDevice for kind 2,
     * and MutableLiveData for kind 5 and the default kinds of the int constructor.
     */
    public Object primary;
    /**
     * Holds the companion of primary for the same kind: the described target for kind 12, the
     * CameraCompat for kind 2, a SettableResult for kind 5 and a CountDownLatch for kind 9.
     */
    public Object secondary;

    /**
     * Stores the objects in argument order and takes the kind as given, so the caller must pass
     * objects that match what that kind's methods cast them to.
     */
    public SessionHelper(int i, Object o, Object o1 ) {
        kind = i;
        primary   = o;
        secondary = o1;
    }

    /**
     * Matches the other three-argument constructor, but with the kind last and the objects
     * swapped: o becomes secondary and o1 becomes primary.
     */
    public SessionHelper( Object o, Object o1, int i ) {
        kind = i;
        primary   = o1;
        secondary = o;
    }

    /** Kind 0 */
    public SessionHelper(ChaveRequest chaveRequest ) {
        kind = 0;
        Class<AnalyticsTracker> trackerClass = AnalyticsTracker.class;
        AnalyticsSession session;
        // Looks up the shared AnalyticsSession for the "common" logger options while holding the
        // AnalyticsTracker class lock, so concurrent constructors use a single cache.
        synchronized (trackerClass) {
            byte flags = (byte) ((byte) 1 | 2);
            if (flags != 3) {
                StringBuilder sb = new StringBuilder();
                if ((flags & 1) == 0)
                    sb.append(" enableFirelog");
                if ((flags & 2) == 0)
                    sb.append(" firelogEventType");
                throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
            }
            LoggerOptions logContext =  new LoggerOptions("common", true, 1);
            // Taking the same class lock again does not block, because Java monitors are
            // reentrant. The cache is created on first use.
            synchronized (trackerClass) {
                if (AnalyticsTracker.cache == null) {
                    AnalyticsTracker.cache = new AnalyticsCache(0);
                }
                session = (AnalyticsSession) AnalyticsTracker.cache.lookup(logContext);
            }
        }
        this.primary = chaveRequest;
        this.secondary = session;
    }

    /** Kind 2 */
    public SessionHelper(CameraDevice device, CameraCompat compat) {
        kind = 2;
        // A null device throws NullPointerException here rather than later.
        Objects.requireNonNull(device);
        this.primary   = device;
        this.secondary = compat;
    }

    public SessionHelper(int i) {
        kind = i;
        // Kinds 17 and 19 leave both fields null, and any kind other than 5, 17 or 19 gets live
        // data plus a HashMap.
        switch(i) {
            case 5:
                 this.primary   = new MutableLiveData();
                 this.secondary = new SettableResult();
                 // This must run after both fields are assigned, because setState casts both of
                 // them.
                 setState(TokenRequest.INITIAL);
                break;
            case 17:
                break;
            case 19:
                break;
            default:
                this.primary   = new MutableLiveData();
                this.secondary = new HashMap();
                break;
        }
    }

    /** Kind 9 */
    public SessionHelper(LoadRequest request) {
        kind = 9;
        // The latch has a count of one. The load task receives this instance and is submitted from
        // the constructor, so it may start before the constructor returns, while primary is still
        // unset.
        this.secondary = new CountDownLatch(1);
        AppContextProvider.getExecutor().execute(new FutureTask<>(new LoadTask(this, request)));
    }

    /** Kind 12 */
    public SessionHelper(Object target) {
        kind = 12;
        // Rejects a null target at once, since toString later calls getClass on it.
        Preconditions.checkNotNull(target);
        this.secondary = target;
        this.primary   = new ArrayList();
    }

    /** Kind 15 */
    public SessionHelper(MetricsConfig sdkVersion) {
        this.kind = 15;
        this.secondary = new Holder(0);

        this.primary = sdkVersion;
        MetricsSetup.init();
    }

    /** Kind 16 */
    public SessionHelper(StoreItem item){
        kind = 16;
        secondary = item;
    }

    /**
     * Appends "str=obj" to the list in primary. For example, addEntry(5, "width") adds "width=5",
     * and a null obj is appended as "null".
     */
    public void addEntry(Object obj, String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append("=");
        stringBuilder.append(obj);
        ((List) primary).add(stringBuilder.toString());
    }

    /**
     * The null checks reject a null device, config or state callback with
     * NullPointerException before any checks on the outputs.
     */
    public static void validateConfiguration(CameraDevice cameraDevice, SessionConfig config) {
        Objects.requireNonNull(cameraDevice);
        Objects.requireNonNull(config);
        SessionConfigImpl impl = config.impl;
        Objects.requireNonNull(impl.config.getStateCallback());
        List<OutputConfig> outputs = impl.outputs;
        // Outputs are checked before the executor, so a config missing both reports the outputs.
        if (outputs == null) {
            throw new IllegalArgumentException("Invalid output configurations");
        } else if (impl.config.getExecutor() == null) {
            throw new IllegalArgumentException("Invalid executor");
        } else {
            cameraDevice.getId();
            // Each output validates itself, and the first failure aborts before any session is
            // created.
            for (OutputConfig output : outputs) {
                output.impl.check();
            }
        }
    }

    /**
     * Preserves order and size: the surface at index i comes from the output at index i.
     */
    public static ArrayList toSurfaceList(List list) {
        ArrayList arrayList = new ArrayList(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((OutputConfig) it.next()).impl.getSurface());
        }
        return arrayList;
    }

    @Override
    public n_2 a(com.google.android.gms.internal.measurement.n_2 value) {
        // Calls p on the object in primary with the string held in secondary and the given value,
        // then returns that same object.
        n_2 target = (n_2) primary;
        target.p((String) secondary, value);
        return (n_2) primary;
    }

    /**
     * postValue hands the state to the main thread, so this may be called from a background
     * thread. The settable result is completed only for success or failure, so other states such
     * as INITIAL leave it pending.
     */
    public void setState(OperationState state) {
        ((MutableLiveData) this.primary).postValue(state);
        if (state instanceof SuccessState) {
            ((SettableResult) this.secondary).set((SuccessState) state);
        } else if (state instanceof FailureState) {
            ((SettableResult) this.secondary).setException(((FailureState) state).cause);
        }
    }

    @Override
    public void clearBackground() {
        // Kind 6 clears an ImageHolder background, kind 7 hides a gallery progress view, and every
        // other kind treats primary as a StoreHolder.
        switch (this.kind) {
            case 6:
                ((ImageHolder) primary).image.setBackgroundResource(android.R.color.transparent);
                break;
            case 7:
                 ((GalleryPhotoHolder) primary).progress.setVisibility(View.GONE);
                 break;
            default:
                ((StoreHolder) primary).image.setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    public void applyBackground() {
        // Uses the same kind mapping as clearBackground. Kind 6 reads its colour from the
        // ImageAdapter context, and the default reads it from the AdapterLojas context and theme.
        switch(this.kind){
            case 6:
                ((ImageHolder) primary).image.setBackgroundColor(
                        ((ImageAdapter) secondary).context.getResources().getColor(R.color.MBImagemFundo));
                break;
            case 7:
                ((GalleryPhotoHolder) primary).progress.setVisibility(View.GONE);
                break;
            default:
                    ((StoreHolder) primary).image.setBackgroundColor(
                            ((AdapterLojas) secondary).context
                                    .getResources()
                                    .getColor(R.color.fundo_imagem, ((AdapterLojas) secondary).context.getTheme()));
        }
    }

    /**
     * Validation runs before the unsupported-case checks, so a bad device, callback, executor or
     * output is reported first. Configs with an input configuration or session type 1 are then
     * rejected.
     */
    public void createCaptureSession(SessionConfig config) throws CameraAccessException {
        validateConfiguration((CameraDevice) this.primary, config);
        if (config.inputConfiguration() != null) {
            throw new IllegalArgumentException("Reprocessing sessions not supported until API 23");
        }
        SessionConfigImpl impl = config.impl;
        if (impl.config.getSessionType() == 1) {
            throw new IllegalArgumentException("High speed capture sessions not supported until API 23");
        }
        ExecutorStateCallback stateCallback = new ExecutorStateCallback(impl.config.getExecutor(), impl.config.getStateCallback());
        // Passes the surfaces to the device in the same order as the configured outputs.
        ArrayList surfaceList = toSurfaceList(impl.outputs);
        CameraCompat compat = (CameraCompat) this.secondary;
        CameraDevice cameraDevice = (CameraDevice) this.primary;
        Objects.requireNonNull(compat);
        cameraDevice.createCaptureSession(surfaceList, stateCallback, null);
    }

    /**
     * Status 0 counts as success and posts the value to the callback, while any other status posts
     * a failure carrying that status. Both runnables run on the Handler's thread rather than the
     * caller's.
     */
    public void postResult(FetchResult result) {
        int status = result.status;
        if (status == 0) {
            FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) this.primary;
            ((Handler) this.secondary).post(new SuccessRunnable(this, callback, result.value, 2));
            return;
        }
        FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) this.primary;
        ((Handler) this.secondary).post(new FailureRunnable(this, callback, status, 8));
    }

    @Override
    public Object get() {
        // Builds a new BackendContext on every call from the providers' current values. Primary
        // must supply a Context and secondary a BackendConfig.
        return new BackendContext(
                (Context) ((InstanceProvider) primary).get(),
                (BackendConfig) ((InstanceProvider) secondary).get());
    }

    @Override
    public void sendRequest(ApiClient client, Object obj) {
        BaseClient baseClient = (ServiceClient) client;
        TaskCompletionSource source = (TaskCompletionSource) obj;
        // Wraps the task source in a callback object so the reply from the remote side can reach
        // it.
        ResultCallback callback = new ResultCallback(source);
        RemoteProxy proxy = (ServiceBinder) baseClient.getService();
        ApiFeatureRequest request = (ApiFeatureRequest) this.secondary;
        // The remote side reads the parcel in a fixed order: interface token, callback binder,
        // request, then a null binder. Reordering these writes changes what it receives.
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(proxy.descriptor);
        ParcelHelper.writeBinder(obtain, callback);
        ParcelHelper.writeParcelable(obtain, request);
        ParcelHelper.writeBinder(obtain, null);
        proxy.transact(obtain, 2);
    }

    @Override
    public void onComplete(Task task) {
        // Removes the source from the shared map in secondary whatever the task's outcome, so
        // finished sources do not stay registered.
        TaskCompletionSource source = (TaskCompletionSource) primary;
        ((Map) ((Container) secondary).content).remove(source);
    }

    @Override
    public Task onSettingsReceived(Object obj) {
        AppSettings settings = (AppSettings) obj;
        Task result;
        // A null settings object only logs a warning. Both branches return an already completed
        // task, so callers do not wait on this step.
        if (settings == null) {
            Log.w(
                    "FirebaseCrashlytics",
                    "Received null app settings at app startup. Cannot send cached reports",
                    null);
            result = Tasks.forResult(null);
        } else {
            // The order matters: the controller is prepared, its reporter is started on the
            // executor held in primary, and only then is its pending signal completed.
            CrashController.prepare((CrashController) ((Container) ((Wrapper) secondary).inner).content);
            ((CrashController) ((Container) ((Wrapper) secondary).inner).content).reporter.start((Executor) primary);
            ((CrashController) ((Container) ((Wrapper) secondary).inner).content).pending.complete(null);
            result = Tasks.forResult(null);
        }
        return result;
    }

    @Override
    public String toString() {
        // Only kind 12 uses the entry format; every other kind keeps Object's default text.
        if (this.kind != 12) {
            return super.toString();
        }
        // Produces, for example, "Target{width=5, height=7}" from the simple class name of
        // secondary and the entries joined by ", ". An empty list gives "Target{}".
        StringBuilder stringBuilder = new StringBuilder(100);
        stringBuilder.append(this.secondary.getClass().getSimpleName());
        stringBuilder.append('{');
        int size = ((List) primary).size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append((String) ((List) primary).get(i));
            if (i < size - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
