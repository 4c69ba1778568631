// Stand-in for Firebase (not served here): told when an event was handed to the transport; the exception is null on success.
package tasks;

public interface CompletionListener {
    void onComplete(Exception exception);
}
