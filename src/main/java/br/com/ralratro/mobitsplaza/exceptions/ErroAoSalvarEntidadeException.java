/*
 * Checked exception for a failed save of an entity. The same default message is reused when only a
 * cause is given.
 */
package br.com.ralratro.mobitsplaza.exceptions;

public class ErroAoSalvarEntidadeException extends Exception {

    public ErroAoSalvarEntidadeException() {
        super("Erro ao salvar a entidade.");
    }

    public ErroAoSalvarEntidadeException(String message) {
        super(message);
    }

    public ErroAoSalvarEntidadeException(Throwable cause) {
        super("Erro ao salvar a entidade.", cause);
    }
}
