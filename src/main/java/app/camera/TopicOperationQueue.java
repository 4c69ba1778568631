/*
 * Serves one of several unrelated roles, depending on which constructor built it, and reuses the
 * same untyped fields for each role. As a persisted topic operation queue, load restores
 * separator-joined entries from SharedPreferences into a deque, and removeOperation drops one
 * entry and schedules work on the executor. As a preview stream-state observer, it remembers the
 * last PreviewView.StreamState and posts only changes to a MutableLiveData. As a
 * connection-failure listener, it forwards ConnectionResult values to the matching
 * ClientConnection through the API manager's handler. Each method casts the fields to the types
 * one constructor stored, so callers must use only the methods that match that constructor.
 */
package app.camera;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.ApiKey;

import java.util.concurrent.Future;

import apimanager.ApiManager;
import apimanager.ClientConnection;
import app.maps.Logger;
import app.maps.TaskRunnable;
import camera.CliqueListener;
import cameracompat.CompatValidator;
import preview.StreamCallback;
import scheduling.SerialExecutor;

public final class TopicOperationQueue implements OnConnectionFailedListener {
    /**
     * Holds a SharedPreferences, GoogleApi, CameraDetails or CliqueListener, depending on the
     * constructor.
     */
    public final Object store;
    /**
     * Holds the preferences key string, an ApiKey, the MutableLiveData of stream state, or a
     * ValidatorKey.
     */
    public final Object key;
    /**
     * Holds the ArrayDeque of pending operations or the ApiManager; cancelPending treats it as a
     * Future.
     */
    public Object queue;
    public Object separator;
    /**
     * Holds the Executor for queue work, or the last known StreamState in the observer role.
     */
    public Object executor;
    /**
     * While true, removeOperation still removes entries but schedules no follow-up work.
     */
    public boolean paused;

    public TopicOperationQueue(ApiManager client, GoogleApi keyStore, ApiKey key) {
        this.queue = client;
        this.executor = null;
        this.separator = null;
        this.paused = false;
        this.store = keyStore;
        this.key = key;
    }

    public TopicOperationQueue(CameraDetails store, MutableLiveData liveData, StreamCallback observer) {
        this.paused = false;
        this.store = store;
        this.key = liveData;
        this.separator = observer;
        synchronized (this) {
            // An unset live data value is treated as no state
            Object liveDataValue = liveData.getValue();
            // The initial value is read under the same lock updateStreamState uses, so its first
            // comparison sees this value.
            this.executor = (PreviewView.StreamState) liveDataValue;
        }
    }

    public TopicOperationQueue(CliqueListener listener, CompatValidator validator, SerialExecutor executor) {
        this.paused = false;
        this.store = listener;
        this.key = new ValidatorKey(validator);
        this.executor = executor;
    }

    public static TopicOperationQueue load(SharedPreferences preferences, Executor executor) {
        TopicOperationQueue instance = new TopicOperationQueue(preferences, executor);
        // Locking the deque keeps removeOperation out while the deque is being rebuilt.
        synchronized ((ArrayDeque) instance.queue) {
            ((ArrayDeque) instance.queue).clear();
            // Operations are persisted as one separator-joined string
            String persistedQueue = ((SharedPreferences) instance.store).getString((String) instance.key, "");
            // A stored string with no separator at all is skipped entirely, so each saved entry is
            // expected to be followed by the separator.
            if (!TextUtils.isEmpty(persistedQueue) && persistedQueue.contains((String) instance.separator)) {
                // Limit -1 keeps trailing empty pieces, which the loop then drops. For "a,b," the
                // split gives "a", "b" and "", and the deque ends up holding a then b.
                String[] operations = persistedQueue.split((String) instance.separator, -1);
                if (operations.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String op : operations) {
                    if (!TextUtils.isEmpty(op)) {
                        ((ArrayDeque) instance.queue).add(op);
                    }
                }
            }
        }
        return instance;
    }

    public void cancelPending() {
        Object q = this.queue;
        // Cancels without interrupting a running task, then clears the field so a second call does
        // nothing.
        if (((Future) q) != null) {
            ((Future) q).cancel(false);
            this.queue = null;
        }
    }

    public TopicOperationQueue(SharedPreferences store, Executor executor) {
        this.queue = new ArrayDeque<String>();
        this.paused = false;
        this.store = store;
        // These defaults define where load reads the queue from and how it splits it.
        this.key = "topic_operation_queue";
        this.separator = ",";
        this.executor = executor;
    }

    public boolean removeOperation(String operation) {
        synchronized ((ArrayDeque) this.queue) {
            boolean removed = ((ArrayDeque) this.queue).remove(operation);
            // Nothing is scheduled when the operation was absent or the queue is paused. Otherwise
            // a TaskRunnable built with this instance goes to the executor.
            if (removed && !this.paused) {
                ((Executor) this.executor).execute(new TaskRunnable(7, this));
            }
            return removed;
        }
    }

    public void updateStreamState(PreviewView.StreamState newState) {
        synchronized (this) {
            // An unchanged state returns early, so observers are notified only when the state
            // actually changes.
            if (((PreviewView.StreamState) this.executor).equals(newState)) {
                return;
            }
            this.executor = newState;
        }
        // The stored state is swapped under the lock, but the LiveData post happens after the lock
        // is released. postValue delivers the value asynchronously on the main thread.
        newState.toString();
        String tag = "StreamStateObserver";
        Logger.debug(tag);
        ((MutableLiveData) this.key).postValue(newState);
    }

    public void dispatchResult(ConnectionResult result) {
        // Looks up the connection registered for this key. If no connection is registered, the
        // failure is dropped.
        ClientConnection listenerHolder = (ClientConnection) ((ApiManager) this.queue).connections.get((ApiKey) this.key);
        if (listenerHolder != null) {
            listenerHolder.handleConnectionFailure(result);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ((ApiManager) this.queue).handler.post(new androidx.appcompat.widget.MainThreadAnswer(23, this, result));
    }
}
