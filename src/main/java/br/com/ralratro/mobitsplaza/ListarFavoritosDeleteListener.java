/*
 * Handles the buttons of the favorite-removal dialog. Action 0 does nothing. Any other action
 * deletes the stored favorites for the activity's selected store and then reloads the list.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoExcluirEntidadeException;

public final class ListarFavoritosDeleteListener implements DialogInterface.OnClickListener {

    public final ListarFavoritosActivity activity;

    public final int action;

    public ListarFavoritosDeleteListener(final ListarFavoritosActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (action) {
            case 0: {
                break;
            }
            default: {
                try {
                    // lojaSelecionada must be set before the dialog is shown, or reading its id
                    // throws NullPointerException.
                    activity.favoritosDao.deleteByLojaId(activity.lojaSelecionada.id);
                } catch(ErroAoExcluirEntidadeException exception) {
                    // A failed delete only shows a long Snackbar. The reload below still runs, so
                    // the list reflects storage either way.
                    com.google.android.material.snackbar.Snackbar.make(activity.findViewById(R.id.lista_favoritos_layout), R.string.erro_excluir_loja_tente_novamente, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
                }
                activity.loadFavoritos();
                break;
            }
        }
    }

}
