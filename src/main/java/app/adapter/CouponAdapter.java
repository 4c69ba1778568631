/*
 * Binds a flat list of Cupom objects to rows of lista_cupons_celula, reusing views through a
 * CouponHolder stored as the tag. Each bind loads the coupon image and sets the description as the
 * title. It then shows the store name, loyalty points and sold-out mark according to the coupon
 * and the two hide flags. Finally it marks the row selected when its position equals
 * selectedPosition. The list is kept by reference, so count and items follow later changes to it.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import imaging.ImageRequest;
import imaging.ImageLoader;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;

import base.ContextAdapter;

import java.util.List;

/**
 * Classe responsável para exibição da lista cupons disponíveis do app.
 *
 */
public final class CouponAdapter extends ContextAdapter {
	public final boolean hideStore;
	public final boolean hideStoreTitle;
	public final List coupons;
	public final LayoutInflater inflater;

	/**
	 * Index of the highlighted row; -1 matches no position, so no row starts selected.
	 */
	public int selectedPosition;

	public CouponAdapter(Activity a, List<Cupom> list, boolean hideStore, boolean hideStoreTitle) {
		super(a);

		this.hideStore = hideStore;
		this.hideStoreTitle = hideStoreTitle;
		this.coupons = list;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.selectedPosition = -1;

		final String tarGetname = "br.com.ralratro.mobitsplaza.ListarCuponsTipoActivity";
		String className = a.getComponentName().getClassName();
		if (className.equals(tarGetname)) {
		} else {
		}
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View el, ViewGroup viewGroup) {
		View el2 = el;
		final Cupom promotion;
		CouponHolder holder;
		promotion = (Cupom) this.getItem(position);

		if (el == null || el2.getTag() == null) {
			el2 = this.inflater.inflate(R.layout.lista_cupons_celula, null);
			holder = new CouponHolder(el2);
			el2.setTag(holder);
		} else {
			holder = (CouponHolder) el2.getTag();
		}

		// Carregamento da imagem do cupom
		holder.image.setBackgroundResource(android.R.color.transparent);
		final ImageLoader loader = ImageLoader.getInstance();
		final StringBuilder sb = new StringBuilder();
		sb.append(RalratroPlazaApplication.getBaseUrl());
		sb.append(promotion.imagem);
		final ImageRequest request = new ImageRequest(loader, Uri.parse(sb.toString()));
		// Unlike the benefit rows, this request sets skipCache and is started before being bound
		// to the image view.
		request.skipCache = true;
		request.start();
		request.into(holder.image, null);

		holder.title.setText(promotion.descricao);

		// mostrar a loja, caso o parâmetro hideStore que indica a ocultação da loja esteja desabilitado e o cupom
		// tenha a loja em questão
		if (hideStore) {
			holder.store.setVisibility(View.GONE);
		} else {
			// The store shows only with hideStore false, a non-null loja and hideStoreTitle false;
			// for example, hideStore false with hideStoreTitle true still hides it.
			if (promotion.loja != null && !hideStoreTitle) {
				holder.store.setText(promotion.loja.name);
				holder.store.setVisibility(View.VISIBLE);
			} else {
				holder.store.setVisibility(View.GONE);
			}
		}

		if (promotion.descricao != null)
			holder.title.setText(promotion.descricao);

		// Pontos
		if (promotion.isLoyaltyCoupon()) {
			// The pontos_fidelidade string receives the coupon's own formatPoints text as its
			// single argument.
			holder.points.setText( String.format(context.getString(R.string.pontos_fidelidade), promotion.formatPoints()));
			holder.points.setVisibility(View.VISIBLE);
		} else {
			holder.points.setVisibility(View.GONE);
		}

		if (promotion.esgotado) {
			holder.soldOutImage.setVisibility(View.VISIBLE);
		} else {
			holder.soldOutImage.setVisibility(View.GONE);
			holder.fadedBackground.setVisibility(View.GONE);
		}

		// Selection is by position, so if the list changes it stays on the same index, not on the
		// same coupon.
		if (position == this.selectedPosition) {
			markSelected(el2);
		} else {
			markUnselected(el2);
		}
		return el2;
	}
}
