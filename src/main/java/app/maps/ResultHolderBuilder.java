/*
 * Three public mutable slots with no checks; any of them may stay null.
 */
package app.maps;

/**
 * Builder of a ResultHolder: its three slots, filled in order.
 */
public final class ResultHolderBuilder {
    public Object first;
    public Object second;
    public Object third;
}
