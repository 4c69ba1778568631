/*
 * Carries one load from the calling thread to a pool thread and back. start looks in the cache or
 * downloads, finish records the bitmap or error, and deliver puts the bitmap in the view and tells
 * the callback. into and finish may happen in either order, and deliver acts only once both a
 * target and a result exist.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One image to load from uri. start() begins the download (once); into() names the view and the
 * callback (an ImageCallback, told on the main thread how the load ended; other objects are not
 * told). A placeholder is shown in the view meanwhile; skipCache forces a fresh download.
 */
public final class ImageRequest {
    public final ImageLoader loader;
    public final Uri uri;
    public boolean skipCache;
    public int placeholderResId;

    /**
     * Weak, so a running request does not keep a closed screen's view alive; if the view is gone,
     * the callback is still told.
     */
    private WeakReference<ImageView> target;
    private Object callback;
    private boolean started;
    private boolean finished;
    private Bitmap bitmap;
    private Exception error;

    public ImageRequest(ImageLoader loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
    }

    public ImageRequest placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public void into(ImageView view, Object callback) {
        this.target = new WeakReference<>(view);
        this.callback = callback;
        // The placeholder shows only while no result is in, and only if one was set.
        if (view != null && placeholderResId != 0 && !finished) {
            view.setImageResource(placeholderResId);
        }
        if (finished) {
            deliver();
        } else {
            start();
        }
    }

    public void start() {
        // Stops a second download when start is called directly and then again from into.
        if (started) {
            return;
        }
        started = true;
        // Fails on the calling thread without any download.
        if (uri == null) {
            finish(null, new IllegalArgumentException("no image address"));
            return;
        }
        final String key = uri.toString();
        // skipCache skips only the lookup; the fresh download is still stored under the same key.
        Bitmap cached = skipCache ? null : loader.cache.get(key);
        if (cached != null) {
            // A cache hit finishes at once on the calling thread.
            finish(cached, null);
            return;
        }
        loader.executor.execute(() -> {
            Bitmap loaded = null;
            Exception failure = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(key).openConnection();
                // 30 seconds to connect, 60 seconds to read.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(60000);
                try (InputStream in = connection.getInputStream()) {
                    // decodeStream returns null for data that is not an image, which is treated
                    // below as a failure.
                    loaded = BitmapFactory.decodeStream(in);
                }
                if (loaded == null) {
                    failure = new IllegalStateException("not an image: " + key);
                } else {
                    loader.cache.put(key, loaded);
                }
            } catch (Exception e) {
                // Network and decode errors both end in finish with the exception; there is no
                // retry.
                failure = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final Bitmap result = loaded;
            final Exception resultError = failure;
            // finish and deliver run on the main thread, so the view and the callback are only
            // touched there.
            loader.mainHandler.post(() -> finish(result, resultError));
        });
    }

    private void finish(Bitmap loaded, Exception failure) {
        bitmap = loaded;
        error = failure;
        finished = true;
        deliver();
    }

    private void deliver() {
        ImageView view = target != null ? target.get() : null;
        // target is null only before into is called; into delivers when it is.
        if (target == null) {
            // into() has not named a view yet; it delivers when it does.
            return;
        }
        // On failure the view keeps what it showed before, such as the placeholder.
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        // Only an ImageCallback is told; a callback of any other type is stored but never called.
        if (callback instanceof ImageCallback) {
            if (error == null) {
                ((ImageCallback) callback).onSuccess();
            } else {
                ((ImageCallback) callback).onError();
            }
        }
    }
}
