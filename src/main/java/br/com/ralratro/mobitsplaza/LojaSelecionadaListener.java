package br.com.ralratro.mobitsplaza;

/**
 * Implemented by the screens that host a store list; ListarLojasFragment casts its host to it when
 * it attaches.
 */
public interface LojaSelecionadaListener {
}
