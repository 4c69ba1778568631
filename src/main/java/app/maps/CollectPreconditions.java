/*
 * Only negative values fail: zero passes, and checkNonnegative(-1, "size") throws with the message
 * "size cannot be negative but was: -1".
 */
package app.maps;

/**
 * Argument checks of the collection code.
 */
public final class CollectPreconditions {
    private CollectPreconditions() {
    }

    /** Fails when value, named name, is negative; answers value otherwise. */
    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
