/*
 * Sends a click on a list item to one of the static handlers on DestaquesDinamicaFragment. Each
 * instance is fixed at construction to one action code, one fragment and one item list, so a
 * single class serves several lists. onItemClick picks the handler from the code and passes it the
 * fragment, the list, the clicked view and the position.
 */
package br.com.ralratro.mobitsplaza.app;

import android.view.View;

import java.util.ArrayList;

import listeners.RecyclerItemClickListener;

public final class DestaquesClickListener implements RecyclerItemClickListener
{
	public final int action;
	public final DestaquesDinamicaFragment fragment;
	/**
	 * Passed on unchanged to the chosen handler together with the clicked position i; this class
	 * never reads, checks or copies the list, so the handler must cope with an index outside it.
	 */
	public final ArrayList items;

	public DestaquesClickListener(DestaquesDinamicaFragment destaquesDinamicaFragment, ArrayList arrayList, int i) {
		this.action = i;
		this.fragment = destaquesDinamicaFragment;
		this.items = arrayList;
	}

	@Override
	public final void onItemClick(View view, int i) {
		// The codes are the ones DestaquesDinamicaFragment hands out: 0 promos, 1 banners,
		// 2 films, 3 news, 4 shows, 5 coupons, 6 shop window, 7 events; any other value is the
		// menu (cardapio).
		int action = this.action;
		ArrayList items = this.items;
		DestaquesDinamicaFragment fragment = this.fragment;
		switch (action) {
			case 0:
				DestaquesDinamicaFragment.handlePromoClick(fragment, items, view, i);
				return;
			case 1:
				DestaquesDinamicaFragment.handleBannerClick(fragment, items, view, i);
				return;
			case 2:
				DestaquesDinamicaFragment.handleFilmeClick(fragment, items, view, i);
				return;
			case 3:
				DestaquesDinamicaFragment.handleNoticiaClick(fragment, items, view, i);
				return;
			case 4:
				DestaquesDinamicaFragment.handleEspetaculoClick(fragment, items, view, i);
				return;
			case 5:
				DestaquesDinamicaFragment.handleCupomClick(fragment, items, view, i);
				return;
			case 6:
				DestaquesDinamicaFragment.handleVitrineClick(fragment, items, view, i);
				return;
			case 7:
				DestaquesDinamicaFragment.handleEventoClick(fragment, items, view, i);
				return;
			default:
				DestaquesDinamicaFragment.handleCardapioClick(fragment, items, view, i);
				return;
		}
	}
}
