package br.com.ralratro.mobitsplaza.app;

import android.view.View;

import java.util.ArrayList;

import o3.OnItemClickListener;

/**
 * Routes a highlight click to the fragment handler chosen by the action code given at
 * construction.
 */
public final class DestaquesClickListener implements OnItemClickListener
{
	public final int action;
	public final DestaquesDinamicaFragment fragment;
	public final ArrayList items;

	public DestaquesClickListener(DestaquesDinamicaFragment destaquesDinamicaFragment, ArrayList arrayList, int i) {
		this.action = i;
		this.fragment = destaquesDinamicaFragment;
		this.items = arrayList;
	}

	@Override
	public final void onItemClick(View view, int i) {
		// Codes 0 to 7 map to banner, store, promotion, event, film, coupon, show and news; any
		// other value falls through to the service handler.
		int action = this.action;
		ArrayList items = this.items;
		DestaquesDinamicaFragment fragment = this.fragment;
		switch (action) {
			case 0:
				DestaquesDinamicaFragment.onBannerClick(fragment, items, view, i);
				return;
			case 1:
				DestaquesDinamicaFragment.onLojaClick(fragment, items, view, i);
				return;
			case 2:
				DestaquesDinamicaFragment.onPromocaoClick(fragment, items, view, i);
				return;
			case 3:
				DestaquesDinamicaFragment.onEventoClick(fragment, items, view, i);
				return;
			case 4:
				DestaquesDinamicaFragment.onFilmeClick(fragment, items, view, i);
				return;
			case 5:
				DestaquesDinamicaFragment.onCupomClick(fragment, items, view, i);
				return;
			case 6:
				DestaquesDinamicaFragment.onEspetaculoClick(fragment, items, view, i);
				return;
			case 7:
				DestaquesDinamicaFragment.onNovidadeClick(fragment, items, view, i);
				return;
			default:
				DestaquesDinamicaFragment.onServicoClick(fragment, items, view, i);
				return;
		}
	}
}
