/*
 * Checked exception carrying a numeric code and an optional server message. The message is also
 * handed to Exception, so getMessage() returns it, or null for code-only errors. getMensagem()
 * substitutes "" for that null.
 */
package br.com.ralratro.zenvanex.conexao;

/**
 * Connection error of the receipt-promotion module: a code (negative HTTP status, or -888 for a
 * generic failure, -999 for a cancelled request, -1000.. for local errors) and an optional message
 * sent by the server.
 */
public class ErroConexaoException extends Exception {
    public final int codigo;
    public final String mensagem;

    public ErroConexaoException(int codigo) {
        // Code-only errors keep mensagem null; only getMensagem hides that null.
        this(codigo, null);
    }

    public ErroConexaoException(int codigo, String mensagem) {
        super(mensagem);
        this.codigo = codigo;
        this.mensagem = mensagem;
    }

    /**
     * Never null: a code-only error gives "", so callers can test isEmpty().
     */
    public final String getMensagem() {
        return mensagem != null ? mensagem : "";
    }
}
