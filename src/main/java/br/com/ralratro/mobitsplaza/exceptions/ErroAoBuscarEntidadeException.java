/*
 * Checked exception for a failed lookup of an entity. The no-argument and cause constructors fall
 * back to one shared default message.
 */
package br.com.ralratro.mobitsplaza.exceptions;

public class ErroAoBuscarEntidadeException extends Exception {

    public ErroAoBuscarEntidadeException() {
        super("Erro ao buscar a entidade.");
    }

    public ErroAoBuscarEntidadeException(String message) {
        super(message);
    }

    public ErroAoBuscarEntidadeException(Throwable cause) {
        super("Erro ao buscar a entidade.", cause);
    }
}
