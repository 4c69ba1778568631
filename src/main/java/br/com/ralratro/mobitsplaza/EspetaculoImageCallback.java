/*
 * Picasso target for the show image. On success it hides the spinner, stores the bitmap in the
 * fragment and displays it. On failure it only hides the spinner and leaves the ImageView
 * unchanged.
 */
package br.com.ralratro.mobitsplaza;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso keeps only a weak reference to a Target, so the caller must hold this object until the
 * load ends.
 */
public final class EspetaculoImageCallback implements Target {

    public final ProgressBar progressBar;
    public final EspetaculoFragment fragment;
    public final ImageView imageView;

    public EspetaculoImageCallback(final EspetaculoFragment fragment, ProgressBar progressBar, ImageView imageView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public final void onPrepareLoad(final Drawable placeHolderDrawable) {

    }

    @Override
    public final void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        progressBar.setVisibility(View.GONE);
        fragment.imagemEspetaculo = bitmap;
        // The view is set from the fragment field, so the field and the view hold the same bitmap.
        imageView.setImageBitmap(fragment.imagemEspetaculo);
    }

}
