/*
 * Immutable outcome: the Typeface constructor fixes result at 0, and the int constructor leaves
 * typeface null.
 */
package fonts;

import android.graphics.Typeface;

/**
 * Outcome of one font load: the typeface on success, else a nonzero code (see
 * TypefaceLoader.loadFont for the codes).
 */
public final class FontResult {
    public final Typeface typeface;
    public final int result;

    public FontResult(int result) {
        this.typeface = null;
        this.result = result;
    }

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }
}
