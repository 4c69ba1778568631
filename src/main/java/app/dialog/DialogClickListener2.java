/*
 * Sends a dialog button press to one of eleven actions chosen by kind, casting target to what that
 * action expects; the which argument is ignored. Several kinds only dismiss a dialog or finish a
 * screen. Kinds 3, 6 and 9 unwrap a MainThreadAction whose target is a ticket payment activity and
 * finish it with result 1. Kind 1 sends the activity's message through a ResponseStatusRequest
 * behind a non-cancelable progress dialog, kind 5 removes the applied parking coupon, and kind 8
 * logs the choice not to continue a pending Pix payment before closing its dialog.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.ralratro.zenvanex.PalpiteActivity;
import br.com.ralratro.mbframeworkestacionamento.ExibirSiteNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketLinkcActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.RenovarCartaoFidelidadeActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import app.estacionamento.BaseParkingFragment;
import app.estacionamento.ConsultaTicketFragment;
import app.estacionamento.PagamentoCartaoActivity;

import app.cookie.SessaoUtil;

import app.support.DialogUtils;

import util.pair.ConexaoListenerAdapter;
import util.pair.AnalyticsEvent;

import app.zenvanex.api.ResponseStatusRequest;

import tracking.AnalyticsTracker;

/**
 * Dialog button listener shared by several screens; {@code kind} selects the action and
 * {@code target} is the object it acts on.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {

	public final Object target;

	/**
	 * Values 0 to 9 have their own case; any other value finishes a
	 * RenovarCartaoFidelidadeActivity.
	 */
	public final int kind;

	public DialogClickListener2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override // android.content.DialogInterface$OnClickListener
	public final void onClick(DialogInterface dialog, int which) {
		PalpiteActivity palpiteActivity;
		androidx.activity.MainThreadAction wrapper;
		switch (kind) {
		case 0:
			dialog.dismiss();
			break;
		case 1: {
			palpiteActivity = (PalpiteActivity) target;
			// Kept in the activity's progressDialog field and made non-cancelable so the user
			// can't dismiss it by tapping outside while the request runs.
			palpiteActivity.progressDialog = ProgressDialog.show(palpiteActivity, null, "Enviando...");
			palpiteActivity.progressDialog.setCancelable(false);
			AnalyticsEvent event = AnalyticsEvent.create(palpiteActivity);
			event.putResource(R.string.ep_ga_categoria_palpite_ep, "categoria");
			event.put("item_nome", palpiteActivity.promocao.nome);
			event.put("mensagem", palpiteActivity.mensagem);
			// Logs the start of the submission with the category, item name and message before the
			// request goes out.
			palpiteActivity.analytics.logEvent("enviar_item_iniciado", event.bundle);
			// Started last, so the progress dialog and the start event are both in place before
			// any reply can arrive.
			new ResponseStatusRequest(palpiteActivity, palpiteActivity, palpiteActivity.promocao, palpiteActivity.mensagem).runAsync();
			break;
		}
		case 2:
			((PagamentoCartaoActivity) target).configurarTela();
			break;
		case 3:
			wrapper = (androidx.activity.MainThreadAction) target;
			((PagarTicketLinkcActivity) wrapper.target).setResult(1);
			((PagarTicketLinkcActivity) wrapper.target).finish();
			break;
		case 4:
			((BaseParkingFragment) target).deleteCard();
			break;
		case 5: {
			ConsultaTicketFragment wrapper2 = (ConsultaTicketFragment) target;
			// The framework instance holds the applied coupon shared across parking screens.
			MBFrameworkEstacionamento mBFrameworkEstacionamento = MBFrameworkEstacionamento.getInstance(wrapper2.requireContext());
			// Clearing the stored coupon and hiding its layout together keep the saved state and
			// the screen in step.
			mBFrameworkEstacionamento.setCupomEstacionamentoWPSAplicado(null);
			// requireView throws if the fragment has no view at this moment, as requireContext
			// does when it is detached.
			View view = wrapper2.requireView();
			((ConstraintLayout) view.findViewById(R.id.layout_cupom_aplicado)).setVisibility(View.GONE);
			break;
		}
		case 6:
			wrapper = (androidx.activity.MainThreadAction) target;
			((PagarTicketNeposActivity) wrapper.target).setResult(1);
			((PagarTicketNeposActivity) wrapper.target).finish();
			break;
		case 7:
			((ExibirSiteNeposActivity) target).finish();
			break;
		case 8: {
			// The user chose not to continue the pending Pix payment
			ConexaoListenerAdapter callback = (ConexaoListenerAdapter) target;
			// callback.second must be a PagarTicketWPSActivity; the casts below throw otherwise.
			PagarTicketWPSActivity pagarTicketWPSActivity = (PagarTicketWPSActivity) callback.second;
			TicketEstacionamento ticket = pagarTicketWPSActivity.ticket;
			String string = ticket.numeroTicket;
			PromocaoEstacionamentoWPS promocaoEstacionamentoWPS = ticket.promocao;
			// The event carries the ticket number, the promotion's system id or null, the applied
			// coupon id or null, and the plate; the final false is passed through to
			// createOptionAlert as given.
			DialogUtils.sendCardSavedEvent(pagarTicketWPSActivity, DialogUtils.createOptionAlert(R.string.mb_fb_item_tipo_prosseguir_pagamento_pix_pendente, pagarTicketWPSActivity, string, promocaoEstacionamentoWPS != null ? String.valueOf(promocaoEstacionamentoWPS.idSistema) : null, MBFrameworkEstacionamento.getInstance((PagarTicketWPSActivity) callback.second).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance((PagarTicketWPSActivity) callback.second).getCupomEstacionamentoWPSAplicado().getIdCupom() : null, MBFrameworkEstacionamento.getInstance((PagarTicketWPSActivity) callback.second).getPlaca(), false));
			Context context = (PagarTicketWPSActivity) callback.second;
			context.getString(R.string.mb_ga_pagar_estacionamento);
			((PagarTicketWPSActivity) callback.second).getString(R.string.mb_ga_escolher_opcao_nao_prosseguir_pix_pendente);
			AnalyticsTracker.newBuilder("").append(((PagarTicketWPSActivity) callback.second).ticket.numeroTicket);
			MBFrameworkEstacionamento.getInstance((PagarTicketWPSActivity) callback.second).getPlaca();
			if (((PagarTicketWPSActivity) callback.second).ticket.promocao != null) {
				AnalyticsTracker.newBuilder("").append(((PagarTicketWPSActivity) callback.second).ticket.promocao.idSistema);
			}
			SessaoUtil.trackEvent(context);
			((PagarTicketWPSActivity) callback.second).dialogo.dismiss();
			break;
		}
		case 9:
			wrapper = (androidx.activity.MainThreadAction) target;
			((PagarTicketWPSActivity) wrapper.target).setResult(1);
			((PagarTicketWPSActivity) wrapper.target).finish();
			break;
		default:
			((RenovarCartaoFidelidadeActivity) target).finish();
		}
	}
}
