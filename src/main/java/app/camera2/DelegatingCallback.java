/*
 * Holds two untyped values and reuses them as the arguments of many unrelated callbacks. Each
 * interface method casts first and second to the types it expects and forwards to the real work:
 * cropping a surface request, settling a Task, starting auto logging, fanning out events, deleting
 * stored events, publishing a downloaded file, ending a cancelled animator or providing a preview
 * surface. An instance should only be invoked through the method whose types match the pair it was
 * built with. Any other method fails with a ClassCastException on its first cast.
 */
package app.camera2;

import android.animation.Animator;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.camera.view.PreviewViewCallback;
import androidx.camera.view.TextureViewImplementation;
import androidx.core.os.CancellationSignal;

import br.com.ralratro.mobitsplaza.NavigationHelper;
import br.com.ralratro.mobitsplaza.app.DestaquesEstaticaFragment;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.BaseUseCase;
import core.PreviewDefaults;
import core.PreviewUseCase;
import core.SurfaceCallback;
import core.SurfaceRequestInfo;

import filecache.FileSource;
import filecache.PendingFile;

import files.FileCallback;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import listener.AutoLogger;
import listeners.RecyclerItemClickListener;

import login.AppSettings;

import app.maps.Logger;

import model.ResultData;

import readers.Reader;

import registry.ReaderRegistry;

import sdk.AppContextProvider;
import sdk.UserSettings;

import safety.ClassSupport;

import storage.EventStore;

import streams.Event;
import streams.Listener;

import tasks.CompletionListener;

import upload.Uploader;

import work.DatabaseWork;

public final class DelegatingCallback implements SurfaceCallback, Resolver, CompletionListener, CancellationSignal.OnCancelListener, FileCallback, DatabaseWork, Listener, RecyclerItemClickListener
{
    /**
     * first and second have no fixed type; what they mean depends on which callback the instance
     * serves.
     */
    public final Object first;
    public final Object second;

    public DelegatingCallback(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onItemClick(final View view, final int n) {
        // Hands the fragment, its item list, the clicked view and the position to the fragment's
        // static click handler.
        DestaquesEstaticaFragment.onDestaqueClick((DestaquesEstaticaFragment) this.first, (ArrayList) this.second, view, n);
    }

    @Override
    public final void onSurfaceRequested(final SurfaceRequestInfo request) {
        final BaseUseCase useCase = (PreviewUseCase) this.first;
        final SurfaceCallback callback = (SurfaceCallback) this.second;
        final PreviewDefaults n = PreviewUseCase.DEFAULTS;
        final Rect g = useCase.cropRect;
        // The crop rectangle is copied only when the use case has one, so a null crop leaves the
        // request's own value in place before the request reaches the wrapped callback.
        if (g != null) {
            request.setCropRect(g);
        }
        callback.onSurfaceRequested(request);
    }

    @Override
    public final void onComplete(final Exception ex) {
        final TaskCompletionSource handler = (TaskCompletionSource) this.first;
        final ResultData result = (ResultData) this.second;
        final Reader reader = ReaderRegistry.DEFAULT;
        // The trySet methods are used so that completing an already finished Task is ignored
        // instead of throwing.
        if (ex != null) {
            handler.trySetException(ex);
        }
        else {
            handler.trySetResult(result);
        }
    }

    public final void activateApp() {
        final AppSettings settings = (AppSettings) this.first;
        final String s = (String) this.second;
        final AutoLogger logger = AutoLogger.INSTANCE;
        // Each stage is skipped when ClassSupport marks it disabled, and Throwables, including
        // a null appId, are passed to ClassSupport.handle instead of propagating.
        if (!ClassSupport.isDisabled(AutoLogger.class)) {
            try {
                Intrinsics.checkNotNull(s, "$appId");
                boolean autoLogEnabled = false;
                // Auto logging needs both the app-level logging flag from non-null settings and
                // the user's auto-log setting; a null settings object counts as disabled.
                final int n2 = settings != null && settings.loggingEnabled ? 1 : 0;
                final AppContextProvider provider = AppContextProvider.INSTANCE;
                final UserSettings userSettings = UserSettings.INSTANCE;
                if (!ClassSupport.isDisabled(UserSettings.class)) {
                    try {
                        UserSettings.INSTANCE.load();
                        autoLogEnabled = UserSettings.autoLogSetting.isEnabled();
                    }
                    catch (Throwable t) {
                        ClassSupport.handle(UserSettings.class, t);
                    }
                }
                if (n2 != 0 && autoLogEnabled) {
                    final AutoLogger instance = AutoLogger.INSTANCE;
                    if (!ClassSupport.isDisabled(instance)) {
                        try {
                            // The static started flag makes the background work be posted at most
                            // once while the flag stays set, however often activation runs.
                            if (!AutoLogger.started) {
                                AutoLogger.started = true;
                                AppContextProvider.getExecutor().execute(new androidx.activity.PostedWork(27, s));
                            }
                        }
                        catch (Throwable t) {
                            ClassSupport.handle(instance, t);
                        }
                    }
                }
            }
            catch (Throwable t) {
                ClassSupport.handle(AutoLogger.class, t);
            }
        }
    }

    @Override
    public final void onEvent(final Event event) {
        final Listener firstListener = (Listener) this.first;
        final Listener secondListener = (Listener) this.second;
        // Events go to the first listener, then the second; an exception from the first keeps the
        // second from seeing the event.
        firstListener.onEvent(event);
        secondListener.onEvent(event);
    }

    @Override
    public final Object execute() {
        final Uploader uploader = (Uploader) this.first;
        final Iterable iterable = (Iterable) this.second;
        final EventStore store = (EventStore) uploader.eventStore;
        // An empty id collection compiles no statement at all; otherwise every listed row is
        // removed from the events table in one DELETE.
        if (iterable.iterator().hasNext()) {
            store.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + EventStore.joinIds(iterable)).execute();
        }
        // The database work produces no result value, so it returns null.
        return null;
    }

    @Override
    public final void onFile(final File f) {
        final PendingFile pending = (PendingFile) this.first;
        final FileSource source = (FileSource) this.second;
        Intrinsics.checkNotNull(pending, "$slave");
        Intrinsics.checkNotNull(f, "file");
        // Source and file are stored before onReady runs, so the ready callback can read both.
        pending.source = source;
        pending.file = f;
        final Runnable h = pending.onReady;
        if (h != null) {
            h.run();
        }
    }

    @Override
    public final void onCancel() {
        final Animator animator = (Animator) this.first;
        final Object operation = this.second;
        Intrinsics.checkNotNull(operation, "$operation");
        // Cancellation ends the animator, which jumps it to its end values. The message is logged
        // only when verbose FragmentManager logging is on.
        animator.end();
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
        }
    }

    @Override
    public final String attachCompleter(final Completer completer) {
        final TextureViewImplementation impl = (TextureViewImplementation) this.first;
        final Surface surface = (Surface) this.second;
        Logger.debug("TextureViewImpl");
        // The PreviewViewCallback wraps the completer, so the future created by the adapter is
        // settled from the surface request's result callback.
        impl.mSurfaceRequest.provideSurface(surface, NavigationHelper.getAppSingleton(), new PreviewViewCallback(1, completer));
        // The returned string only labels the future for debugging.
        return "provideSurface[request=" + impl.mSurfaceRequest + " surface=" + surface + "]";
    }
}
