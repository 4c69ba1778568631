/*
 * Boxes an int whose value any holder of the reference can read and change in place.
 */
package shared;

/**
 * A mutable int, starting at the value given.
 */
public final class Holder {
    public int value;

    public Holder(int value) {
        this.value = value;
    }
}
