/*
 * Small helpers for Kotlin coroutine contexts and int ranges, plus a digit filter for strings. The
 * context helpers treat a single element as a context: they match its key, remove it, or combine
 * it with another context.
 */
package app.maps;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public abstract class MiscUtilsKt {
    public static CoroutineContext.Element getElementIfKey(CoroutineContext.Element element, CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns the element only when its key equals the requested key, otherwise null.
        if (!Intrinsics.areEqual(element.getKey(), key)) {
            element = null;
        }

        return element;
    }

    public static String extractDigits(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();

        for (char c : chars) {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII ones; "a1-b2"
            // gives "12", and text without digits gives "".
            if (Character.isDigit(c)) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * Turns the exclusive end into an inclusive one, e.g. (0, 5) gives 0..4; Integer.MIN_VALUE
     * would underflow, so IntRange.Companion.getEMPTY() is returned.
     */
    public static final IntRange rangeUntil(int start, int end) {
        return end <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(start, end - 1);
    }

    public static CoroutineContext minusKey(CoroutineContext.Element element, CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        CoroutineContext result;
        // A matching key leaves the empty context; any other key leaves the element as it was.
        if (Intrinsics.areEqual(element.getKey(), key)) {
            result = EmptyCoroutineContext.INSTANCE;
        } else {
            result = element;
        }

        return result;
    }

    public static CoroutineContext plusContext(CoroutineContext.Element element, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return CoroutineContext.DefaultImpls.plus(element, context);
    }

    /**
     * The step size is fixed at 2, signed like range's step.
     */
    public static final IntProgression toProgressionWithStep(IntRange range) {
        Intrinsics.checkNotNullParameter(range, "<this>");
        // For example, 1..10 gives 1, 3, 5, 7, 9, while a descending range gets step -2.
        return new IntProgression(range.getFirst(), range.getLast(), range.getStep() > 0 ? 2 : -2);
    }
}
