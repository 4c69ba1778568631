/*
 * Holds two shared Symbol constants, NULL and UNINITIALIZED, each created once when the class
 * loads.
 */
package app.maps;

import app.symbols.Symbol;

/**
 * Shared named marker objects.
 */
public abstract class SentinelValues {

    public static final Symbol NULL_MARKER = new Symbol("NULL", 1);

    public static final Symbol UNINITIALIZED_MARKER = new Symbol("UNINITIALIZED", 1);

}
