/*
 * Receives the result of a Picasso image load for an event. A loaded bitmap is kept on the
 * fragment and shown in the given ImageView, while a failure hides that view.
 */
package br.com.ralratro.mobitsplaza;

import android.graphics.Bitmap;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class EventoImageCallback implements Target {
    public final EventoFragment fragment;
    public final ImageView imageView;

    public EventoImageCallback(EventoFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The bitmap is stored on the fragment as well as shown, so the fragment can reach the
        // loaded image later.
        fragment.imagemEvento = bitmap;
        imageView.setImageBitmap(fragment.imagemEvento);
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // A failed image takes up no layout space.
        imageView.setVisibility(View.GONE);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
