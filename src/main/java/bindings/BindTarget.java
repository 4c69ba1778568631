package bindings;

/**
 * What a callbacks.Presenter binds to.
 */
public interface BindTarget {
}
