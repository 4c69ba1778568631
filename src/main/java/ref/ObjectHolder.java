/*
 * Plain box with one public, unsynchronized field that callers read and write directly.
 */
package ref;

/**
 * A mutable reference (null until set).
 */
public final class ObjectHolder {
    public Object value;
}
