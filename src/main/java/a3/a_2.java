package a3;

/**
 * Small helpers shared by several generated builders.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * The two texts joined, first then second.
     */
    public static String l(String first, String second) {
        return first + second;
    }
}
