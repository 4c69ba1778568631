/*
 * Carries a numeric failure code together with a user-facing message for connection errors. One
 * constructor turns a negative code into a localized string through a Context, and the other
 * stores a message given directly. getMensagem returns either message and turns a null one into an
 * empty string.
 */
package br.com.ralratro.mbframeworkestacionamento.conexao;

import android.content.Context;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ConnectionException extends Exception {
    public final int codigo;
    public final String mensagem;

    public ConnectionException(Context context, int codigo) {
        int mensagemId;
        this.codigo = codigo;
        // Maps exact codes to resources. -1002 and -1000 both give mb_sem_internet_lista, and
        // -1001 gives mb_erro_conexao_parser. -409 gives mb_erro_conexao_acessar_servico, and -401
        // gives mb_erro_sessao_expirada. -404 and -400 share mb_alerta_erro_autorizacao. -500 and
        // any unlisted code fall back to mb_erro_conexao_inesperado.
        if (codigo != -1002) {
            if (codigo != -1001) {
                if (codigo != -1000) {
                    if (codigo == -500) {
                        mensagemId = R.string.mb_erro_conexao_inesperado;
                    } else if (codigo == -409) {
                        mensagemId = R.string.mb_erro_conexao_acessar_servico;
                    } else if (codigo == -404) {
                        mensagemId = R.string.mb_alerta_erro_autorizacao;
                    } else if (codigo == -401) {
                        mensagemId = R.string.mb_erro_sessao_expirada;
                    } else if (codigo == -400) {
                        mensagemId = R.string.mb_alerta_erro_autorizacao;
                    } else {
                        mensagemId = R.string.mb_erro_conexao_inesperado;
                    }
                } else {
                    mensagemId = R.string.mb_sem_internet_lista;
                }
            } else {
                mensagemId = R.string.mb_erro_conexao_parser;
            }
        } else {
            mensagemId = R.string.mb_sem_internet_lista;
        }
        this.mensagem = context.getResources().getString(mensagemId);
    }

    /**
     * Stores the message as given, even when it is null, because getMensagem handles that case.
     */
    public ConnectionException(String mensagem, int codigo) {
        this.codigo = codigo;
        this.mensagem = mensagem;
    }

    public final String getMensagem() {
        String mensagem = this.mensagem;
        return mensagem != null ? mensagem : "";
    }
}
