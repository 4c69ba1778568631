/*
 * Checked exception for a failed deletion of an entity. A fixed default message is used unless the
 * caller passes its own text.
 */
package br.com.ralratro.mobitsplaza.exceptions;

public class ErroAoExcluirEntidadeException extends Exception {

    public ErroAoExcluirEntidadeException() {
        super("Erro ao excluir a entidade.");
    }

    public ErroAoExcluirEntidadeException(String message) {
        super(message);
    }

    public ErroAoExcluirEntidadeException(Throwable cause) {
        super("Erro ao excluir a entidade.", cause);
    }
}
