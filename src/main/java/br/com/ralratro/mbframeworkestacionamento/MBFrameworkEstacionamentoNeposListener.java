/*
 * Callback contract the embedding app implements for the ticket lookup and payment request screens
 * of this integration; the screens report each outcome by media and integration ids and ask the
 * app before paying.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;

/**
 * What the PagPark/Nepos screens tell the calling app about a ticket (looked up, payment asked,
 * paid, card saved, receipt shown) and ask of it (whether a ticket may be paid).
 */
public interface MBFrameworkEstacionamentoNeposListener {
    void sucessoAoSolicitarPagamentoNepos(String identificacaoMidia, String identificacaoIntegracao, int valor);

    void erroAoSolicitarPagamentoNepos(String identificacaoMidia, String mensagem, String identificacaoIntegracao);

    void erroAoRealizarConsultaNepos(String identificacaoMidia, String mensagem);

    /**
     * Receives the Activity showing the receipt, so the app can act on that screen.
     */
    void sucessoAoExibirComprovante(Activity activity);

    void onPagamentoSucesso(String identificacaoMidia);

    String podePagarTicketNepos(Activity activity, String identificacaoMidia);
}
