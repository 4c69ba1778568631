package br.com.ralratro.mobitsplaza;

/**
 * Implemented by the screen that hosts NoticiaFragment; the fragment casts its host to it when it
 * attaches.
 */
public interface FuncoesNoticiaListener {
}
