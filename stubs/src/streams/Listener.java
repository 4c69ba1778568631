// Stand-in for Firebase (not served here): receives events published to the SDK's components.
package streams;

public interface Listener {
    void onEvent(Event event);
}
