/*
 * Image-load callback that swaps the loading view for the image on success and keeps the loading
 * view up on failure, so the image view becomes visible only once it holds an image.
 */
package br.com.ralratro.mobitsplaza;

import android.view.View;
import android.widget.ImageView;

import imaging.ImageCallback;

/**
 * Campaign page image: once the image is in its view, the loading placeholder over it is hidden;
 * on failure the placeholder stays.
 */
public final class CampanhaImagemCallback implements ImageCallback {
    public final ImageView imageView;
    public final View carregando;

    public CampanhaImagemCallback(ImageView imageView, View carregando) {
        this.imageView = imageView;
        this.carregando = carregando;
    }

    @Override
    public void onSuccess() {
        carregando.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // The image view's visibility is left as it was, so a failed load never reveals an empty
        // image.
        carregando.setVisibility(View.VISIBLE);
    }
}
