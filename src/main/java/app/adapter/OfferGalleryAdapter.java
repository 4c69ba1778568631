/*
 * Shows a gallery of offer photos whose relative paths are held in photoUrls, loading each with
 * Picasso from the application base URL. Cells are reused through a GalleryPhotoHolder tag. Each
 * cell's progress bar is hidden once the load ends, whether it succeeds or fails.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import base.ContextAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * Classe responsável pela exibição de galeria de fotos.
 *
 */
public final class OfferGalleryAdapter extends ContextAdapter {
	public final LayoutInflater inflater;
	/**
	 * Items are read back as String, so every element must be a String path.
	 */
	public final ArrayList photoUrls;

	public OfferGalleryAdapter(Context c, ArrayList list) {
		super(c);
		this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.photoUrls = list;
	}

	@Override
	public final int getCount() {
		return this.photoUrls.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.photoUrls.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup parent) {
		View view = convertView;
		GalleryPhotoHolder holder;
		if (view == null || view.getTag() == null) {
			view = this.inflater.inflate(R.layout.galeria_fotos_oferta_celula, null);
			holder = new GalleryPhotoHolder(view);
			view.setTag(holder);
		} else {
			holder = (GalleryPhotoHolder) view.getTag();
		}

		final String photoUrl = (String) getItem(i);
		
		// A null or empty path starts no load and just hides the progress bar.
		if(!TextUtils.isEmpty(photoUrl)){
			holder.photo.clearAnimation();
			final Picasso loader = Picasso.get();
			final StringBuilder sb = new StringBuilder();
			sb.append(RalratroPlazaApplication.getBaseUrl());
			sb.append(photoUrl);
			final RequestCreator request = loader.load(Uri.parse(sb.toString()));
			// A transparent placeholder fills the view while loading. The holder is copied to a
			// final local so the callback can reach its progress bar.
			request.placeholder(android.R.color.transparent);
			final GalleryPhotoHolder photoHolder = holder;
			request.into(holder.photo, new Callback() {
				@Override
				public void onSuccess() {
					photoHolder.progress.setVisibility(View.GONE);
				}

				@Override
				public void onError(Exception e) {
					photoHolder.progress.setVisibility(View.GONE);
				}
			});
	
		} else {
			holder.progress.setVisibility(View.GONE);
		}
		

		return view;
	}
}
