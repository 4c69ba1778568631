// Stand-in for Picasso (not served here): one image request: its address, placeholder and where the image goes.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public class RequestCreator {
    private final Picasso picasso;
    private final Uri uri;
    private int placeholderResId;

    RequestCreator(Picasso picasso, Uri uri) {
        this.picasso = picasso;
        this.uri = uri;
    }

    public RequestCreator placeholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public void into(ImageView target) {
        into(target, null);
    }

    public void into(final ImageView target, final Callback callback) {
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        }
        target.setTag(uri);
        picasso.fetch(uri, new Picasso.Result() {
            @Override
            public void done(Bitmap bitmap, Picasso.LoadedFrom from, Exception error) {
                if (bitmap != null) {
                    target.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public void into(final Target target) {
        target.onPrepareLoad(null);
        picasso.fetch(uri, new Picasso.Result() {
            @Override
            public void done(Bitmap bitmap, Picasso.LoadedFrom from, Exception error) {
                if (bitmap != null) {
                    target.onBitmapLoaded(bitmap, from);
                } else {
                    target.onBitmapFailed(error, null);
                }
            }
        });
    }
}
