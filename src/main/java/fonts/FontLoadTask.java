/*
 * Callable that loads a font through TypefaceLoader.loadFont, using the stored key, context,
 * request and style. kind chooses the error handling. With 0, any exception from loading escapes
 * to the caller or executor; with any other value, it becomes FontResult(-3). call runs
 * loadFontSync for every kind.
 */
package fonts;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

public final class FontLoadTask implements Callable {
    public final int kind;
    public final String key;
    public final Context context;
    public final FontRequest request;
    public final int style;

    public FontLoadTask(String key, Context context, FontRequest request, int style, int kind) {
        this.kind = kind;
        this.key = key;
        this.context = context;
        this.request = request;
        this.style = style;
    }

    public final FontResult loadFontSync() {
        FontResult result;
        switch (this.kind) {
            case 0:
                return TypefaceLoader.loadFont(this.key, this.context, this.request, this.style);
            default:
                try {
                    result = TypefaceLoader.loadFont(this.key, this.context, this.request, this.style);
                } catch (Throwable e) {
                    // -3 is the same code loadFont itself returns when a typeface cannot be built.
                    result = new FontResult(-3);
                }
                return result;
        }
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return loadFontSync();
            default:
                return loadFontSync();
        }
    }
}
