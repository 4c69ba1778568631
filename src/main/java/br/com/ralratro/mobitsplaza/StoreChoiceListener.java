/*
 * Applies a sort choice from a dialog on the store list: the clicked position is mapped through
 * indices to a sort value, saved on the activity, and the list is redrawn with the current search
 * text.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

import androidx.appcompat.widget.SearchView;

public final class StoreChoiceListener implements DialogInterface.OnClickListener {
    public final ListarLojasActivity activity;
    public final int[] indices;

    public StoreChoiceListener(final ListarLojasActivity activity, final int[] indices) {
        this.activity = activity;
        this.indices = indices;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final ListarLojasActivity activity = this.activity;
        // which must be a valid position in indices: which 1 with indices {5, 7} picks 7.
        final int ordenacao = this.indices[which];
        activity.ordenacao = ordenacao;
        final SearchView searchView = activity.searchView;
        // When there is no search view, null is passed as the query.
        activity.mostrarOrdenacao(ordenacao, searchView != null ? searchView.getQuery().toString() : null);
    }
}
