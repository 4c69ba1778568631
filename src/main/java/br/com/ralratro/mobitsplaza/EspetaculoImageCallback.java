package br.com.ralratro.mobitsplaza;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Image-load callback for the show picture. Both success and failure hide the spinner.
 */
public final class EspetaculoImageCallback implements la.i0 {

    public final ProgressBar progressBar;
    public final EspetaculoFragment fragment;
    public final ImageView imageView;

    public EspetaculoImageCallback(final EspetaculoFragment fragment, ProgressBar progressBar, ImageView imageView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void b() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void c(final Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        // The bitmap is kept on the fragment before display, so later use does not need a reload.
        fragment.imagemEspetaculo = bitmap;
        imageView.setImageBitmap(fragment.imagemEspetaculo);
    }

}
