/*
 * Shared entry point: getInstance returns one lazily made loader, and load wraps an address in an
 * ImageRequest that uses this loader's pool, cache and handler.
 */
package imaging;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote images into ImageViews: downloads on a small thread pool, keeps recent bitmaps in
 * memory and hands the result back on the main thread.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    final ExecutorService executor = Executors.newFixedThreadPool(3);
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is 8 MiB counted in bitmap bytes. A 1000×1000 ARGB_8888 bitmap takes 4,000,000
     * bytes, so two fit, and the least recently used are evicted first.
     */
    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public ImageRequest load(String url) {
        // A null address gives a request with a null uri, which fails when it is started.
        return new ImageRequest(this, url == null ? null : Uri.parse(url));
    }

    public ImageRequest load(Uri uri) {
        return new ImageRequest(this, uri);
    }
}
