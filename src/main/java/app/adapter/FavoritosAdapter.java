/*
 * Adds nothing to AdapterLojas: the same constructor, the same rows and the same handling of a
 * null list.
 */
package app.adapter;

import android.content.Context;

import br.com.ralratro.mobitsplaza.util.Secao;

import java.util.ArrayList;

/**
 * The favourite stores, in the same sectioned rows as the store list.
 */
public class FavoritosAdapter extends AdapterLojas {

    public FavoritosAdapter(Context context, ArrayList<Secao> secoes) {
        super(context, secoes);
    }
}
