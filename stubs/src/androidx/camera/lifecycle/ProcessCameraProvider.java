// Stand-in for CameraX (not served here): binds use cases to the device camera for a lifecycle.
// A camera is present when the package manager reports the camera feature.
package androidx.camera.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static ProcessCameraProvider instance;

    private final Context context;
    private final List<UseCase> bound = new ArrayList<UseCase>();

    private ProcessCameraProvider(Context context) {
        this.context = context;
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        synchronized (ProcessCameraProvider.class) {
            if (instance == null) {
                instance = new ProcessCameraProvider(context.getApplicationContext() != null
                        ? context.getApplicationContext() : context);
            }
            // Already complete, unlike CameraX, whose future completes only after CameraX has
            // started.
            return new Done(instance);
        }
    }

    public boolean hasCamera(CameraSelector selector) throws CameraInfoUnavailableException {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            throw new CameraInfoUnavailableException("sem PackageManager");
        }
        // Answers from package manager features, not from the cameras CameraX found.
        if (selector.getLensFacing() == CameraSelector.LENS_FACING_FRONT) {
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        }
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Binds the use cases; image analyses start receiving the camera's frames. */
    public Object bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        // The owner and selector are ignored: nothing follows the lifecycle, and a missing camera
        // never makes this throw as it does in CameraX.
        for (UseCase useCase : useCases) {
            if (!bound.contains(useCase)) {
                bound.add(useCase);
            }
            if (useCase instanceof androidx.camera.core.ImageAnalysis) {
                bindAnalysis((androidx.camera.core.ImageAnalysis) useCase, true);
            }
        }
        // Returns the provider itself, where CameraX returns the bound Camera.
        return this;
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            bound.remove(useCase);
            if (useCase instanceof androidx.camera.core.ImageAnalysis) {
                bindAnalysis((androidx.camera.core.ImageAnalysis) useCase, false);
            }
        }
    }

    public void unbindAll() {
        unbind(bound.toArray(new UseCase[0]));
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    private static void bindAnalysis(androidx.camera.core.ImageAnalysis analysis, boolean bind) {
        if (bind) {
            androidx.camera.core.ImageAnalysis.bind(analysis);
        } else {
            androidx.camera.core.ImageAnalysis.unbind(analysis);
        }
    }

    /** A future that is already complete. */
    private static final class Done implements ListenableFuture<ProcessCameraProvider> {
        private final ProcessCameraProvider value;

        Done(ProcessCameraProvider value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public ProcessCameraProvider get() {
            return value;
        }

        @Override
        public ProcessCameraProvider get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
