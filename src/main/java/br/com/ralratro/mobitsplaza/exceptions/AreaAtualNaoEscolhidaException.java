/*
 * Checked exception for when no current area has been chosen. The no-argument and cause
 * constructors share one fixed Portuguese message, and the String constructor uses the caller's
 * text instead.
 */
package br.com.ralratro.mobitsplaza.exceptions;

public class AreaAtualNaoEscolhidaException extends Exception {

    public AreaAtualNaoEscolhidaException() {
        super("Nenhuma área atual foi escolhida.");
    }

    public AreaAtualNaoEscolhidaException(String message) {
        super(message);
    }

    public AreaAtualNaoEscolhidaException(Throwable cause) {
        super("Nenhuma área atual foi escolhida.", cause);
    }
}
