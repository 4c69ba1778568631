/*
 * Checked exception for a failed listing of entities. Callers can pass their own message, or keep
 * the default text with or without a cause.
 */
package br.com.ralratro.mobitsplaza.exceptions;

public class ErroAoListarEntidadesException extends Exception {

    public ErroAoListarEntidadesException() {
        super("Erro ao listar as entidades.");
    }

    public ErroAoListarEntidadesException(String message) {
        super(message);
    }

    public ErroAoListarEntidadesException(Throwable cause) {
        super("Erro ao listar as entidades.", cause);
    }
}
