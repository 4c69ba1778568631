/*
 * Contract for types that map to an int code.
 */
package model;

/**
 * Something that stands for an int value (e.g. the barcode types' codes).
 */
public interface ValueHolder {
    int getValue();
}
