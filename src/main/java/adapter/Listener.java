package adapter;

/**
 * A listener type that ActionCallback is handed as; it declares no method of its own.
 */
public interface Listener {
}
