/*
 * Two-way contract between the parking payment screens and the embedding app. The screens push
 * results through the void methods, carrying the ticket, garage, promotion, coupon and plate data
 * with each one. They pull decisions and content through the methods that return values.
 */
package br.com.ralratro.mbframeworkestacionamento;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import pagamento.MBTipoPagamento;

/**
 * What the WPS screens tell the calling app (payments made or refused, a Pix payment requested,
 * a card saved) and what they ask of it (coupons the user holds, whether a ticket may be paid,
 * the promotions banner text, the invoice sent for a promotion).
 */
public interface MBFrameworkEstacionamentoWPSListener {
    String textoBannerPromocoesDisponiveis(String numeroTicket, int idGaragem, String placa);

    boolean deveRealizarPagamentoComIsencaoNaNovaTabela(String numeroTicket, int idGaragem, int idPromocao, String idCupom, String placa);

    void sucessoAoSolicitarPagamentoPixDoTicket(String numeroTicket, String placa, String idTransacao, String qrCodePix, Date dataHoraSaida, Date dataHoraEntrada, int idPromocao, String idCupom, String nomeCupomOuPromo, int valorPagamento, int valorDesconto);

    void erroAoSolicitarPagamentoPixDoTicket(String numeroTicket, String mensagem, String idCupom, String placa);

    void cartaoGravadoComBandeira(String bandeira, String ultimosDigitos, String placa);

    /**
     * Carries the whole payment record, including the minimum amount allowed with a promotion and
     * the payment method, so the app gets it in a single call.
     */
    void sucessoAoRealizarPagamento(String dataPermitidaSaida, String numeroTicket, String dataPagamento, int valorPago, int valorDesconto, String nsu, String autorizacao, String codigoTransacao, String comprovante, String idGaragem, int idPromocao, String idCupom, String placa, int valorMinimoPagamentoComPromo, MBTipoPagamento meioPagamento);

    /**
     * Mirrors the success call's identifying fields, so the app can match a failure to the same
     * ticket, coupon and plate.
     */
    void erroAoRealizarPagamento(String numeroTicket, String mensagem, String idCupom, String placa, int valorMinimoPagamentoComPromo, MBTipoPagamento meioPagamento);

    void erroAoRealizarConsulta(String numeroTicket, String mensagem, String idCupom, String placa);

    void sucessoAoExibirComprovante(Activity activity);

    void onPagamentoSucesso(String numeroTicket);

    /**
     * Returns a raw ArrayList, so nothing checks the element type where the app builds it.
     */
    ArrayList cuponsDisponiveis(Activity activity);

    String podePagarTicket(Activity activity, String numeroTicket, String idCupom);

    String envioNotaFiscal(Context context, String numeroTicket, int idGaragem, int idPromocao, String placa);
}
