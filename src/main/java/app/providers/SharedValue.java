/*
 * Holds one mutable value of any type, with no synchronization.
 */
package app.providers;

/**
 * A value shared through a static field (SessaoUtil.sharedValue); nothing reads it yet.
 */
public final class SharedValue {
    public Object value;
}
