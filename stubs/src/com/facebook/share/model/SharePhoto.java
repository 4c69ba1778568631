// Stand-in for the Facebook Share SDK (not served here): one photo to share, holding its bitmap.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    private final Bitmap bitmap;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder readFrom(SharePhoto photo) {
            if (photo != null) {
                this.bitmap = photo.bitmap;
            }
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
