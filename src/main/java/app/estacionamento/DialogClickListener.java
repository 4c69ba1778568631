/*
 * A click listener shared by several parking dialogs, which picks its action from kind and casts
 * target and data to the types that kind expects. Kind 0 closes the Pix payment screen with
 * RESULT_CANCELED, carrying the receipt and the Pix transaction. Kind 1 continues a pending Pix
 * payment from the WPS payment activity: it resets the ticket's discount state, builds a
 * PagamentoPix, records analytics, and starts PagarTicketPixWPSActivity for a result. Every other
 * kind reads data as an ApiRequest and acts only on error code -401.
 */
package app.estacionamento;

import analytics.AnalyticsTracker;
import app.support.DialogUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.api.ApiRequest;
import util.pair.ConexaoListenerAdapter;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketPixWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoPix;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.RenovarCartaoFidelidadeActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;


import promo.PromoTextWriter;

import app.cookie.SessaoUtil;


public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Payload for the chosen branch: a PagamentoEstacionamento for kinds 0 and 1, and an
     * ApiRequest otherwise.
     */
    public final Object data;
    /**
     * Screen the action runs against; its type depends on kind.
     */
    public final Object target;
    public final int kind;

    public DialogClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.data = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                PagarTicketPixFragment pagarTicketPixFragment = (PagarTicketPixFragment) target;
                PagamentoEstacionamento pagamento = (PagamentoEstacionamento) data;
                Intent intent = new Intent();
                // These extra keys are what the calling screen receives in the result intent.
                intent.putExtra("recibo", pagamento);
                intent.putExtra("transacao_pix", pagarTicketPixFragment.transacao);
                // With RESULT_CANCELED the caller treats
                // this exit as a payment that did not complete.
                pagarTicketPixFragment.getActivity().setResult(Activity.RESULT_CANCELED, intent);
                pagarTicketPixFragment.getActivity().finish();
                return;
            }
            case 1: {
                // For kind 1, target is a ConexaoListenerAdapter whose second element is the
                // PagarTicketWPSActivity that owns the ticket.
                final ConexaoListenerAdapter fragmentAdapter = (ConexaoListenerAdapter) target;
                final PagamentoEstacionamento pagamentoEstacionamento = (PagamentoEstacionamento) data;
                final PagarTicketWPSActivity pagarTicketWPSActivity = (PagarTicketWPSActivity) fragmentAdapter.second;
                final TicketEstacionamento ticketEstacionamento = pagarTicketWPSActivity.ticket;
                // The promotion, discount and paid amount are cleared, and both tariff fields take
                // the amount of the pending transaction. For example, valorPagoCentavos 1200 gives
                // tarifa = tarifaSemDesconto = 1200 with tarifaPaga 0, so 1200 remains to pay.
                ticketEstacionamento.promocao = null;
                ticketEstacionamento.valorDesconto = 0;
                ticketEstacionamento.tarifaPaga = 0;
                ticketEstacionamento.tarifaSemDesconto = ticketEstacionamento.tarifa = pagamentoEstacionamento.valorPagoCentavos;
                // The globally applied coupon is cleared too, matching the discount reset on the
                // ticket.
                MBFrameworkEstacionamento.getInstance(pagarTicketWPSActivity).setCupomEstacionamentoWPSAplicado((MBCupomEstacionamentoWPS) null);
                PagamentoPix pagamentoPix = new PagamentoPix();
                pagamentoPix.transactionId = pagamentoEstacionamento.idTransacao;
                pagamentoPix.qrcodePix = pagamentoEstacionamento.qrCodePix;
                pagamentoPix.status = pagamentoEstacionamento.status;
                // The reset ticket travels inside the PagamentoPix; PagarTicketPixFragment reads
                // it from there to show the amount.
                pagamentoPix.ticket = ticketEstacionamento;
                String string = ((PagarTicketWPSActivity) fragmentAdapter.second).ticket.numeroTicket;
                PromocaoEstacionamentoWPS promocaoEstacionamentoWPS = ((PagarTicketWPSActivity) fragmentAdapter.second).ticket.promocao;
                String valueOf = promocaoEstacionamentoWPS != null ? String.valueOf(promocaoEstacionamentoWPS.idSistema) : null;
                MBCupomEstacionamentoWPS cupomEstacionamentoWPSAplicado = MBFrameworkEstacionamento.getInstance((PagarTicketWPSActivity) fragmentAdapter.second).getCupomEstacionamentoWPSAplicado();
                // An event is sent, built from the ticket number, promotion id, coupon id, plate
                // and a true flag, naming the option to continue the pending Pix payment.
                DialogUtils.sendCardSavedEvent((PagarTicketWPSActivity) fragmentAdapter.second, DialogUtils.createOptionAlert(R.string.mb_fb_item_tipo_prosseguir_pagamento_pix_pendente, ((PagarTicketWPSActivity) fragmentAdapter.second), string, valueOf, cupomEstacionamentoWPSAplicado != null ? cupomEstacionamentoWPSAplicado.getIdCupom() : null, MBFrameworkEstacionamento.getInstance((PagarTicketWPSActivity) fragmentAdapter.second).getPlaca(), true));
                Context context = (PagarTicketWPSActivity) fragmentAdapter.second;
                context.getString(R.string.mb_ga_pagar_estacionamento);
                ((PagarTicketWPSActivity) fragmentAdapter.second).getString(R.string.mb_ga_escolher_opcao_prosseguir_pix_pendente);
                AnalyticsTracker.newBuilder("").append(((PagarTicketWPSActivity) fragmentAdapter.second).ticket.numeroTicket);
                MBFrameworkEstacionamento.getInstance((PagarTicketWPSActivity) fragmentAdapter.second).getPlaca();
                if (((PagarTicketWPSActivity) fragmentAdapter.second).ticket.promocao != null) {
                    StringBuilder promoBuilder = AnalyticsTracker.newBuilder("");
                    PromoTextWriter.append(((PagarTicketWPSActivity) fragmentAdapter.second).ticket.promocao, promoBuilder);
                }
                // Session-level event tracking uses the activity as context.
                SessaoUtil.trackEvent(context);
                PagarTicketWPSActivity activity = (PagarTicketWPSActivity) fragmentAdapter.second;
                Intent intent = new Intent(activity.getApplicationContext(), (Class<?>) PagarTicketPixWPSActivity.class);
                // These extra keys match the argument keys that PagarTicketPixFragment reads in
                // onCreateView.
                intent.putExtra("transacao_pix", pagamentoPix);
                intent.putExtra("erroAoAplicarDesconto", activity.erroAoAplicarDesconto);
                // Request code 110 identifies this launch when the Pix screen returns its result
                // to the activity.
                activity.startActivityForResult(intent, 110);
                return;
            }
            default:
                // Only a -401 error code acts here; for any other code, the click just closes the
                // dialog.
                if (((ApiRequest) data).error.code == -401) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("sessaoExpirada", true);
                    RenovarCartaoFidelidadeActivity activity2 = (RenovarCartaoFidelidadeActivity) target;
                    // The caller is told the session expired through the sessaoExpirada extra,
                    // alongside RESULT_CANCELED.
                    activity2.setResult(Activity.RESULT_CANCELED, intent1);
                    activity2.finish();
                }
        }
    }
}
