/*
 * The int encodings a field may use; DEFAULT is the only one defined.
 */
package app.cookie;

/**
 * How an int field of an encoded object is written.
 */
public enum CallbackFactory {
    DEFAULT
}
