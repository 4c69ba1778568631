/*
 * Checked exception for a failed update of an entity. Without a message it carries a fixed default
 * text, also when it only wraps a cause.
 */
package br.com.ralratro.mobitsplaza.exceptions;

public class ErroAoAtualizarEntidadeException extends Exception {

    public ErroAoAtualizarEntidadeException() {
        super("Erro ao atualizar a entidade.");
    }

    public ErroAoAtualizarEntidadeException(String message) {
        super(message);
    }

    public ErroAoAtualizarEntidadeException(Throwable cause) {
        super("Erro ao atualizar a entidade.", cause);
    }
}
