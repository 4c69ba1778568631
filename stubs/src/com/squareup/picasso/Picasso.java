// Stand-in for Picasso (not served here): downloads images over HTTP on a background thread, keeps them in a memory cache and hands them over on the main thread.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {

    public enum LoadedFrom { MEMORY, DISK, NETWORK }

    interface Result {
        void done(Bitmap bitmap, LoadedFrom from, Exception error);
    }

    private static Picasso singleton;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(3);
    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized Picasso get() {
        if (singleton == null) {
            singleton = new Picasso();
        }
        return singleton;
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, uri);
    }

    public RequestCreator load(String path) {
        return new RequestCreator(this, path == null || path.trim().isEmpty() ? null : Uri.parse(path));
    }

    /** Fetches the image (from the cache when held) and reports on the main thread. */
    void fetch(final Uri uri, final Result result) {
        if (uri == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    result.done(null, null, new IllegalArgumentException("no image address"));
                }
            });
            return;
        }
        final String key = uri.toString();
        Bitmap cached = cache.get(key);
        if (cached != null) {
            result.done(cached, LoadedFrom.MEMORY, null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(key).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(20000);
                    InputStream in = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap == null) {
                        error = new java.io.IOException("not an image: " + key);
                    } else {
                        cache.put(key, bitmap);
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final Bitmap loaded = bitmap;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.done(loaded, LoadedFrom.NETWORK, failure);
                    }
                });
            }
        });
    }
}
