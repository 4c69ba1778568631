package common;

/**
 * Wraps one object.
 */
public final class Wrapper {
    public Object inner;

    public Wrapper(Object inner) {
        this.inner = inner;
    }
}
