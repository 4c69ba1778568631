/*
 * Holds the name of an app event that views' clicks and touches report; the name cannot change.
 */
package binding;

/**
 * Ties an app event, by name, to the views whose clicks and touches report it.
 */
public final class EventBinding {
    public final String eventName;

    public EventBinding(String eventName) {
        this.eventName = eventName;
    }
}
