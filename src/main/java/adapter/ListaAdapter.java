/*
 * Shows each MenuItem's title in a spinner drop-down row and keeps the MenuItem list alongside, so
 * position n in the rows matches item n in itens.
 */
package adapter;

import android.content.Context;
import android.view.MenuItem;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles of the sections offered by the drop-down navigation, in menu order.
 */
public final class ListaAdapter extends ArrayAdapter<String> {

    public final List<MenuItem> itens;

    public ListaAdapter(Context context, List<MenuItem> itens) {
        // The titles are copied once, here; a later change to an item's title or to the list does
        // not reach the rows.
        super(context, android.R.layout.simple_spinner_dropdown_item, titulos(itens));
        this.itens = itens;
    }

    private static List<String> titulos(List<MenuItem> itens) {
        List<String> titulos = new ArrayList<String>();
        for (MenuItem item : itens) {
            // String.valueOf turns a null title into the text "null".
            titulos.add(String.valueOf(item.getTitle()));
        }
        return titulos;
    }
}
