/*
 * Reads stores from the "lojas" argument instead of the database, ignoring both parameters. The
 * clone lets filtering clear and refill the list without changing the argument. A missing argument
 * yields an empty list.
 */
package br.com.ralratro.mobitsplaza;

import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.ArrayList;

public class ListarLojasComTagFragment extends ListarLojasFragment {

    @Override
    public ArrayList<Loja> buscarLojas(boolean alimentacao, String area) {
        ArrayList lojas = getArguments().getParcelableArrayList("lojas");
        return lojas != null ? (ArrayList) lojas.clone() : new ArrayList<>();
    }
}
