package br.com.ralratro.mobitsplaza;

/**
 * Implemented by the screens that host a store or event fragment; the fragment casts its host to
 * it when it attaches.
 */
public interface FuncoesLojaListener {
}
