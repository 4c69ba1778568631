/*
 * Single constant, DEFAULT, which every binding refers to.
 */
package observer;

/**
 * How an int field of an encoded record is written (the binding tables use DEFAULT).
 */
public enum ObserverFactory {
    DEFAULT
}
