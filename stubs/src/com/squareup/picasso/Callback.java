// Stand-in for Picasso (not served here): told whether an image reached its ImageView.
package com.squareup.picasso;

public interface Callback {
    void onSuccess();

    void onError(Exception e);
}
