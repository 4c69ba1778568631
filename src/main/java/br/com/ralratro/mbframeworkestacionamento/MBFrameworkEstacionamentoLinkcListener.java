/*
 * Callback contract the embedding app implements for the ticket lookup and card payment screens of
 * this integration; the screens report each outcome with its ticket and receipt data, and ask the
 * app before paying.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;

/**
 * What the Linkc screens tell the calling app about a ticket (looked up, paid, card saved,
 * receipt shown) and ask of it (whether a ticket may be paid).
 */
public interface MBFrameworkEstacionamentoLinkcListener {
    void sucessoAoRealizarPagamentoLinkcDoTicket(String dataHoraValidade, String ticket, String dataHoraRegistro, String dataHoraEntrada, int valorPago, String numeroRps, String transacao);

    void erroAoRealizarPagamentoLinkcDoTicket(String ticket, String mensagem);

    void erroAoRealizarConsultaLinkcDoTicket(String ticket, String mensagem);

    void cartaoLinkcGravadoComBandeira(String bandeira, String ultimosDigitos);

    /**
     * Receives the Activity showing the receipt, so the app can act on that screen.
     */
    void sucessoAoExibirComprovanteLinkc(Activity activity);

    void onPagamentoSucesso(String ticket);

    /**
     * Returns a String rather than a boolean, so the app's answer can carry text.
     */
    String podePagarTicketLinkc(Activity activity, String ticket);
}
