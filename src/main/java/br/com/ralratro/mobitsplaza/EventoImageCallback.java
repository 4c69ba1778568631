package br.com.ralratro.mobitsplaza;

import android.graphics.Bitmap;
import android.widget.ImageView;

import imageloading.ImageLoadListener;

/**
 * Callback for the event image. On success the bitmap is stored on the fragment as well as shown.
 */
public final class EventoImageCallback implements ImageLoadListener {
    public final EventoFragment fragment;
    public final ImageView imageView;

    public EventoImageCallback(EventoFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override // imageloading.ImageLoadListener
    public final void onImageLoaded(Bitmap bitmap) {
        fragment.imagemEvento = bitmap;
        imageView.setImageBitmap(fragment.imagemEvento);
    }

    @Override // imageloading.ImageLoadListener
    public final void onLoadFailed() {
        // 8 is View.GONE, so a failed image takes up no layout space.
        imageView.setVisibility(8);
    }

    @Override // imageloading.ImageLoadListener
    public final void onLoadStarted() {
    }
}
