// Stand-in for CameraX (not served here): callback of the preview view picked by kind; kind 1 completes the future of a provided surface once the surface is let go.
package androidx.camera.view;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.core.util.Consumer;

public final class PreviewViewCallback implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public PreviewViewCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object result) {
        switch (this.kind) {
            case 1:
            default:
                ((Completer) this.target).set(null);
        }
    }
}
