/*
 * Connection error carrying a numeric code and a user-facing message; the String constructor
 * always uses code -400, which MBLExibirNotaActivity checks before showing that message.
 */
package br.com.ralratro.mbleitornf.conexao;

import android.content.Context;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public class MBLErroConexaoException extends Exception {
    public final String message;
    public final int code;

    /**
     * Any code is accepted here, but the message is always the generic unexpected-connection-error
     * string.
     */
    public MBLErroConexaoException(Context context, int erroCodigo) {
        this.code = erroCodigo;
        message = context.getResources().getString(R.string.mbl_erro_conexao_inesperado);
    }

    public MBLErroConexaoException(String message) {
        this.code = -400;
        this.message = message;
    }
}
