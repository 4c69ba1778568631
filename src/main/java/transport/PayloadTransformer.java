/*
 * Converts a value to its sendable byte form. The result is typed as Object, so callers cast it.
 */
package transport;

/**
 * Turns a payload into the bytes that are sent.
 */
public interface PayloadTransformer {
    Object toByteArray(Object value);
}
