/*
 * Holds the photo view and its progress bar for one gallery cell, found by id once so
 * OfferGalleryAdapter can reuse the cell through its tag.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class GalleryPhotoHolder {
    public final ImageView photo;        // imagem
    public final ProgressBar progress; // ProgressBar

    public GalleryPhotoHolder(View view) {
        this.photo = (ImageView) view.findViewById(R.id.oferta_galeria_foto);
        this.progress = (ProgressBar) view.findViewById(R.id.oferta_galeria_foto_progress);
    }
}
