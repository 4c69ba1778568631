/*
 * Checked exception for a failed insertion of an entity. The default message is used by both the
 * no-argument and the cause-wrapping constructors.
 */
package br.com.ralratro.mobitsplaza.exceptions;

public class ErroAoIncluirEntidadeException extends Exception {

    public ErroAoIncluirEntidadeException() {
        super("Erro ao incluir a entidade.");
    }

    public ErroAoIncluirEntidadeException(String message) {
        super(message);
    }

    public ErroAoIncluirEntidadeException(Throwable cause) {
        super("Erro ao incluir a entidade.", cause);
    }
}
