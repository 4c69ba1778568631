/*
 * Checked exception for connection failures that carries a numeric code, a user-facing message and
 * an optional payload.
 */
package br.com.ralratro.mobitsplaza.conexao;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.data.CustomerData;

public class ErroConexaoException extends Exception {
    public final int code;
    public Object payload;
    /**
     * Kept in its own field and never passed to super, so the inherited getMessage() returns null;
     * read it through getMessageText.
     */
    public final String message;

    public ErroConexaoException(int code) {
        this.code = code;
        // Code -401 selects the session-expired text; any other code gets the generic
        // unexpected-error text.
        message = RalratroPlazaApplication.appContext.getResources().getString(code == -401 ? R.string.erro_sessao_expirada : R.string.erro_conexao_inesperado);
    }

    public ErroConexaoException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErroConexaoException(CustomerData customerData) {
        // The fixed code -428 marks the case that carries customer data in payload.
        code = -428;
        message = RalratroPlazaApplication.appContext.getResources().getString(R.string.erro_conexao_inesperado);
        payload = customerData;
    }

    public final String getMessageText() {
        String str = this.message;
        // Maps a null message, which the two-argument constructor allows, to an empty string.
        return str != null ? str : "";
    }
}
