/*
 * Runs one background job chosen by kind. The only job here, used for 7 and for any other kind
 * alike, saves a TopicOperationQueue's pending operations into its preferences under the queue's
 * key.
 */
package app.maps;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

import app.camera.TopicOperationQueue;

/**
 * Background step picked by kind. Kind 7: target is a TopicOperationQueue backed by preferences;
 * its operations are written back as one string, each followed by the separator.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 7:
            default: {
                TopicOperationQueue queue = (TopicOperationQueue) this.target;
                ArrayDeque operations = (ArrayDeque) queue.queue;
                // The deque's monitor is held while iterating and committing, so code that locks
                // the same deque cannot change it in the middle of the write.
                synchronized (operations) {
                    StringBuilder persisted = new StringBuilder();
                    for (Object operation : operations) {
                        // Each operation is followed by the separator: "a" and "b" with "," give
                        // "a,b,", and an empty deque writes the empty string.
                        persisted.append((String) operation).append((String) queue.separator);
                    }
                    ((SharedPreferences) queue.store).edit().putString((String) queue.key, persisted.toString()).commit();
                }
                break;
            }
        }
    }
}
