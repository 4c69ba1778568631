/*
 * A single-method conversion contract; each implementation decides how value is changed.
 */
package app.convert;

/**
 * Turns a stored value into the type its reader expects.
 */
public interface ValueConverter {
    Object convert(Object value);
}
