/*
 * Declares one callback, which receives the Noticia whose row was tapped.
 */
package br.com.ralratro.mobitsplaza;

import br.com.ralratro.mobitsplaza.model.Noticia;

/**
 * Told which news item was tapped in ListarNoticiasFragment.
 */
public interface NoticiaSelecionadaListener {
    void onNoticiaSelecionada(Noticia noticia);
}
