package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.base.ContextAdapter;
import app.core.SessionHelper;

import java.util.ArrayList;

/**
 * Classe responsável pela exibição de galeria de fotos.
 *
 */
public final class OfferGalleryAdapter extends ContextAdapter {
	/**
	 * Shows gallery photos. The items are relative URL strings appended to the app's base URL.
	 */
	public final LayoutInflater inflater;
	public final ArrayList photoUrls;

	public OfferGalleryAdapter(Context c, ArrayList list) {
		super(c);
		this.inflater = (LayoutInflater) c.getSystemService("layout_inflater");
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
		
		// A null or empty URL starts no load and only hides the progress indicator.
		if(!TextUtils.isEmpty(photoUrl)){
			// Stops any animation left on a recycled cell before the new photo loads.
			holder.photo.clearAnimation();
			final la.y_2 loader = la.y_2.d();
			final StringBuilder sb = new StringBuilder();
			sb.append(RalratroPlazaApplication.getBaseUrl());
			sb.append(photoUrl);
			final la.e0_2 request = new la.e0_2(loader, Uri.parse(sb.toString()));
			// The image stays transparent while the photo loads.
			request.c(android.R.color.transparent);
			request.d(holder.photo, new SessionHelper(this, holder, 7));
	
		} else {
			holder.progress.setVisibility(View.GONE);
		}
		

		return view;
	}
}
