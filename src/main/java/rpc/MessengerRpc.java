/*
 * Each send builds a fresh reply Messenger, so one MessengerRpc can serve many calls without their
 * replies mixing. The result reaches the caller only through the returned Task.
 */
package rpc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Sends a bundle to a remote Messenger; the task completes with the bundle of its reply.
 */
public final class MessengerRpc {
    public final Messenger target;

    public MessengerRpc(Messenger target) {
        this.target = target;
    }

    public Task<Bundle> send(Bundle data) {
        TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();
        Message message = Message.obtain();
        message.setData(data);
        // The reply handler runs on the main looper, so the task completes on the main thread
        // whichever thread called send.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                // trySetResult keeps the first reply and ignores later ones. The task stays
                // pending until some reply arrives.
                source.trySetResult(reply.getData());
            }
        });
        try {
            target.send(message);
        } catch (RemoteException e) {
            // A failed send ends the task with the RemoteException instead of a reply.
            source.trySetException(e);
        }
        return source.getTask();
    }
}
