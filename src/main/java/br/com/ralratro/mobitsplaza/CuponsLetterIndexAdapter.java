/*
 * Connects the coupon activity's category list to a letter index. The superclass gets categorias,
 * the screen density and the column count. Letter changes go back to aoAlterarTermo, and index
 * taps go back to abrirListaCategoria.
 */
package br.com.ralratro.mobitsplaza;

import nav.IndexAdapter;

public final class CuponsLetterIndexAdapter extends IndexAdapter {

    public final ListarCuponsActivity activity;

    public CuponsLetterIndexAdapter(ListarCuponsActivity activity, int columns) {
        super(activity.categorias, activity.getResources().getDisplayMetrics().density, columns);
        this.activity = activity;
    }

    @Override
    public final void onLetterChanged(String letter) {
        activity.aoAlterarTermo(letter);
    }

    @Override
    public final void onIndexSelected(int index) {
        activity.abrirListaCategoria(index);
    }

}
