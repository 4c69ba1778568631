/*
 * One Runnable class for unrelated jobs, with kind fixed at construction. The two constructors
 * differ only in whether position is set, and only kind 3 reads it.
 */
package androidx.viewpager2.widget;

import android.support.v4.media.SharedHolder;

import app.api.ApiRequest;

import br.com.ralratro.mobitsplaza.ConhecaCuponsDeModalidadeFidelidadeFragment;

/**
 * Runnable used by several owners, chosen by kind: 3 scrolls the coupon modality carousel to a
 * position, 5 runs an ApiRequest off the main thread and hands its result to the listener on the
 * main looper, 6 and 7 download a notification image and then show the notification.
 */
public final class SharedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    public SharedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = 0;
    }

    public SharedRunnable(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                ((ConhecaCuponsDeModalidadeFidelidadeFragment) this.target).modalidadesRecycleView.smoothScrollToPosition(this.position);
                return;
            case 5:
                final ApiRequest request = (ApiRequest) this.target;
                // Kind 5 must run on a worker thread: execute blocks and returns a code, which is
                // then posted to the request's own handler so that notifyResult runs on that
                // handler's thread.
                final Integer code = request.execute();
                request.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.notifyResult(code);
                    }
                });
                return;
            case 6:
            case 7:
                SharedHolder notification = (SharedHolder) this.target;
                // Both calls run in order on the current thread, so the download finishes before
                // the notification is shown.
                notification.downloadImage();
                notification.showNotification();
                return;
            default:
                // An unknown kind throws, with the kind in the message.
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
