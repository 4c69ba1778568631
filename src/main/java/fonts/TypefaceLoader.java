/*
 * Loads typefaces from a font provider and shares them through static state. loadFont checks an
 * LRU cache keyed by string, whose default entry size of 1 caps it at 16 typefaces. On a miss, it
 * fetches the fonts, turns the provider's status into an integer code and caches any typeface it
 * builds. ResultDispatcher uses loaderLock and pendingRequests to hand one result to every
 * consumer waiting on a key.
 */
package fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {

    public static final LruCache typefaceCache = new LruCache(16);

    public static final ThreadPoolExecutor executor;

    public static final Object loaderLock;

    public static final SimpleArrayMap pendingRequests;

    static {
        // Zero core threads and at most one: the first task starts a single worker, later tasks
        // wait in order in the unbounded queue, and the worker ends after 10000 ms idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new FontThreadFactory());
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        loaderLock = new Object();
        pendingRequests = new SimpleArrayMap();
    }

    public static FontResult loadFont(String key, Context context, FontRequest request, int style) {
        int code;
        LruCache cache = typefaceCache;
        Typeface typeface = (Typeface) cache.get(key);
        if (typeface != null) {
            return new FontResult(typeface);
        }
        try {
            FontsContractCompat.FontFamilyResult familyResult = FontsContractCompat.fetchFonts(context, null, request);
            int status = familyResult.getStatusCode();
            // Provider status 0 is success; 1 maps to -2 and any other nonzero status to -3.
            if (status != 0) {
                if (status != 1) {
                    code = -3;
                } else {
                    code = -2;
                }
            } else {
                FontInfo[] fonts = familyResult.getFonts();
                // An empty or missing font list gives code 1; otherwise the first font with a
                // nonzero result decides, e.g. codes [0, 2, 0] give 2 and [0, -5] give -3.
                if (fonts != null && fonts.length != 0) {
                    int length = fonts.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            code = 0;
                            break;
                        }
                        int fontCode = fonts[i].getResultCode();
                        if (fontCode != 0) {
                            if (fontCode >= 0) {
                                code = fontCode;
                                break;
                            }
                            code = -3;
                            break;
                        }
                        i++;
                    }
                } else {
                    code = 1;
                }
            }
            if (code != 0) {
                return new FontResult(code);
            }
            FontInfo[] loadedFonts = familyResult.getFonts();
            // Only a built typeface is cached; null from TypefaceCompat gives -3, and a package
            // name that cannot be resolved gives -1.
            Typeface created = TypefaceCompat.createFromFontInfo(context, null, loadedFonts, style);
            if (created != null) {
                cache.put(key, created);
                return new FontResult(created);
            }
            return new FontResult(-3);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontResult(-1);
        }
    }
}
