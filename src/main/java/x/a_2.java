package x;

/**
 * Argument checks of the collection code.
 */
public final class a_2 {
    private a_2() {
    }

    /** Fails when value, named name, is negative; answers value otherwise. */
    public static int h(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
