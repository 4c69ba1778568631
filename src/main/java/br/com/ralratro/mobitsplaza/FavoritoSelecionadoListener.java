/*
 * Declares an empty interface with no methods.
 */
package br.com.ralratro.mobitsplaza;

public interface FavoritoSelecionadoListener {
}
