package app.maps;

public abstract class MiscUtilsKt {
    /**
     * Returns element only when its key equals key, otherwise null.
     */
    public static ta.i_2 getElementIfKey(ta.i_2 element, ta.j_2 key) {
        o8.j0_2.f(key, "key");
        if (!o8.j0_2.b(element.getKey(), key)) {
            element = null;
        }

        return element;
    }

    /**
     * Character.isDigit also accepts non-ASCII digits; "a1b2" gives "12".
     */
    public static String extractDigits(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();

        for (char c : chars) {
            if (Character.isDigit(c)) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Turns the exclusive end into an inclusive one, e.g. (0, 5) gives 0..4; Integer.MIN_VALUE
     * would underflow, so fb.f_2.g is returned.
     */
    public static final fb.f_2 rangeUntil(int start, int end) {
        return end <= Integer.MIN_VALUE ? fb.f_2.g : new fb.f_2(start, end - 1);
    }

    public static ta.k_2 minusKey(ta.i_2 element, ta.j_2 key) {
        o8.j0_2.f(key, "key");
        ta.k_2 result;
        if (o8.j0_2.b(element.getKey(), key)) {
            result = ta.l_2.d;
        } else {
            result = element;
        }

        return result;
    }

    public static ta.k_2 plusContext(ta.i_2 element, ta.k_2 context) {
        o8.j0_2.f(context, "context");
        return CardViewUtils.foldContext(element, context);
    }

    /**
     * The step size is fixed at 2, signed like range.f.
     */
    public static final fb.d_2 toProgressionWithStep(fb.f_2 range) {
        o8.j0_2.f(range, "<this>");
        o8.j0_2.f(2, "step");
        return new fb.d_2(range.d, range.e, range.f > 0 ? 2 : -2);
    }
}
