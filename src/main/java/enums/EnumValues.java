/*
 * Static helpers with no state.
 */
package enums;

/**
 * Helpers for the int-coded enumerations of the project, whose values are 1-based ordinals.
 */
public final class EnumValues {

    private EnumValues() {
    }

    /** The ordinals 1..count, in order. */
    public static int[] range(int count) {
        // range(3) gives {1, 2, 3}; range(0) gives an empty array, and a negative count throws
        // NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The switch index of a 1-based enum value, which is the value itself (1..count). */
    public static int ordinal(int value) {
        return value;
    }
}
