/*
 * Generic supplier; each implementation decides whether get returns a new instance or the same
 * one.
 */
package provider;

/**
 * Hands out an instance each time get() is called.
 */
public interface InstanceProvider<T> {
    T get();
}
