/*
 * Displays a pending Pix payment for a parking ticket and reacts to status results for that
 * payment. onCreateView takes the PagamentoPix and a discount-error flag from the fragment
 * arguments, fills in the Pix code, ticket details and amount view, and starts the timer. onResume
 * restarts the timer, onPause cancels it, and onDestroy cancels both the timer and the request
 * task. Results arrive through RequestCallback, and onSuccess acts on the status of the first
 * returned transaction. CANCELLED clears the coupon, notifies the listener and shows an alert that
 * closes the screen. PAID_AND_SYNC notifies the listener, opens the receipt and finishes with
 * RESULT_OK.
 */
package app.estacionamento;

import analytics.AnalyticsTracker;
import app.support.DialogUtils;
import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.PagarTicketPixWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.ReciboWPSActivity;
import br.com.ralratro.mbframeworkestacionamento.componente.ControleValorAPagarView;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBCupomEstacionamentoWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.PagamentoPix;
import br.com.ralratro.mbframeworkestacionamento.modelo.TicketEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;



import app.format.DateFormatter;

import pagamento.MBTipoPagamento;

import app.parking.api.ApiTask;
import app.parking.api.PaidTransactionsRequest;
import app.parking.api.RequestCallback;

import app.cookie.SessaoUtil;


public class PagarTicketPixFragment extends Fragment implements RequestCallback {

    public ImageView iconView;
    /**
     * The transaction passed in the arguments; its ticket is copied into ticket and both must be
     * present for the views to be bound.
     */
    public PagamentoPix transacao;
    public ProgressBar progressBar;
    public TextView statusView;
    public TextView detalheStatusView;

    public TicketEstacionamento ticket;
    public ControleValorAPagarView valorAPagarView;
    /**
     * Created lazily with this fragment and 5000, and reused: each start point cancels it first,
     * so only one instance is driven from here.
     */
    public CallbackCountDownTimer timer;
    public EditText codigoEditText;
    public ImageView poweredByView;

    /**
     * Cancelled with interruption in onDestroy when set.
     */
    public PaidTransactionsRequest task;

    public static final int NONE_CODE = 0;
    /**
     * Read from the arguments, and passed to the amount view when the minimum-payment branch is
     * not taken.
     */
    public boolean erroAoAplicarDesconto;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // extrai e prepara a informação
        View rootView = layoutInflater.inflate(R.layout.mb_pagar_ticket_estacionamento_pix_frag, container, false);
        if (getArguments() != null) {
            PagamentoPix transacao = getArguments().getParcelable("transacao_pix");
            boolean erroAoAplicarDesconto = getArguments().getBoolean("erroAoAplicarDesconto", false);
            this.transacao = transacao;
            this.erroAoAplicarDesconto = erroAoAplicarDesconto;
            if (transacao != null && transacao.ticket != null) {
                this.ticket = transacao.ticket;
            } else {
                // If the transaction or its ticket is missing, the bare layout is returned: no
                // views are bound and no timer starts. The guard in onResume skips the timer for
                // the same case.
                return rootView;
            }
        } else {
            return rootView;
        }
        // Inicializa as variáveis
        this.iconView = rootView.findViewById(R.id.mb_ico_pagamento_pix);
        this.progressBar = rootView.findViewById(R.id.mb_progress_pagamento_pix);
        this.statusView = rootView.findViewById(R.id.status_pagamento_pix);
        this.detalheStatusView = rootView.findViewById(R.id.detalhe_status_pagamento_pix);
        this.codigoEditText = rootView.findViewById(R.id.pagamento_codigo_pix);

        ((Button) rootView.findViewById(R.id.pagamento_botao_copiar_codigo_pix)).setOnClickListener(new androidx.appcompat.app.ParkingClickListener(10, this));

        this.valorAPagarView = rootView.findViewById(R.id.valor_a_pagar_view);

        this.poweredByView = rootView.findViewById(R.id.poweredbyView);
        // The powered-by image is hidden only when the framework instance asks for it.
        if (MBFrameworkEstacionamento.getInstance(requireContext()).deveEsconderPoweredBy())
            poweredByView.setVisibility(View.GONE);

        // The Pix copy-and-paste code is placed in the field that the copy button works with.
        codigoEditText.setText(this.transacao.qrcodePix);

        if (this.ticket.numeroTicket != null) {
            ((TextView) rootView.findViewById(R.id.pagamento_numero_ticket)).setText(this.ticket.numeroTicket);
        }
        if (this.ticket.dataDeEntrada != null) {
            ((TextView) rootView.findViewById(R.id.pagamento_entrada_ticket)).setText(DateFormatter.format(this.ticket.dataDeEntrada));
        }

        // The bindPayment branch is taken only when four things hold: a positive minimum payment
        // is set, the remaining amount tarifa - tarifaPaga is positive but below that minimum, and
        // a coupon or promotion is applied. For example, a minimum of 500 with tarifa 800 and
        // tarifaPaga 400 leaves 400, so bindPayment runs if a discount exists; otherwise
        // updatePaymentState runs with the discount-error flag.
        if (MBFrameworkEstacionamento.getInstance(requireContext()).getValorMinimoPagamentoComPromoWPS() > 0 && this.ticket.tarifa - this.ticket.tarifaPaga > 0 &&
                (this.ticket.tarifa - this.ticket.tarifaPaga) < MBFrameworkEstacionamento.getInstance(requireContext()).getValorMinimoPagamentoComPromoWPS() &&
                (MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null || ticket.promocao != null)) {
            valorAPagarView.bindPayment(this.ticket, MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado());
        } else {
            valorAPagarView.updatePaymentState(this.ticket, MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado(), erroAoAplicarDesconto);
        }
        // Both discount sections are hidden after either binding, so they never appear on this
        // screen.
        valorAPagarView.discountTariffWrapper.setVisibility(View.GONE);
        valorAPagarView.allowCouponLayout.setVisibility(View.GONE);

        // The first start creates the timer; later starts cancel the existing one before starting,
        // which resets its countdown instead of stacking a second timer.
        if (timer == null) {
            timer = new CallbackCountDownTimer(this, 5000);
        } else {
            timer.cancel();
        }
        timer.start();

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same guard as onCreateView: screen tracking and the timer restart happen only when a
        // transaction with a ticket was loaded.
        if (transacao != null && transacao.ticket != null) {
            Context contexto = requireContext();
            getString(R.string.mb_ga_pagar_estacionamento_pix);
            String numeroTicket = ticket.numeroTicket;
            MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();

            SessaoUtil.trackScreen(contexto);
            // The screen-view event name comes from the mb_fb_sw_pagar_estacionamento_pix
            // resource.
            DialogUtils.trackScreenView(requireContext(), getString(R.string.mb_fb_sw_pagar_estacionamento_pix));

            if (timer == null) {
                timer = new CallbackCountDownTimer(this, 5000);
            } else {
                timer.cancel();
            }
            timer.start();
        }
    }

    @Override
    public final void onPause() {
        if (timer != null) {
            // Stopping the timer while paused means no countdown runs in the background; onResume
            // starts it again.
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            // The running request is cancelled so it does not report back into a destroyed
            // fragment.
            task.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public final void onSuccess(final ApiTask apiTask) {
        // trata uma chamada de api assíncrona
        if (requireActivity().isFinishing() == true) {
            // Results that arrive while the host is finishing are dropped, because the handling
            // below shows dialogs and starts activities.
            return;
        }

        boolean dialogIsNull = true;

        // Suppression by an open dialog applies only when the host is PagarTicketPixWPSActivity;
        // with other hosts, the result is always processed.
        if (requireActivity() instanceof PagarTicketPixWPSActivity) {
            PagarTicketPixWPSActivity activity = (PagarTicketPixWPSActivity) requireActivity();
            Dialog ref = activity.dialog;
            if (ref != null && ref.isShowing()) {
                dialogIsNull = false;
            }
        }
        // enquanto o diálogo da activity estiver aberto, o resultado é ignorado
        if (!dialogIsNull) {
            return;
        }

        // The task result must be an ArrayList of PagamentoEstacionamento; an empty list ends
        // handling with no change.
        @SuppressWarnings("unchecked") final ArrayList<PagamentoEstacionamento> transacoes = (ArrayList<PagamentoEstacionamento>) apiTask.result;
        if (transacoes.isEmpty()) {
            return;
        }
        // Only the first transaction in the list decides the outcome.
        final PagamentoEstacionamento pagamento = transacoes.get(0);


        // Only CANCELLED and PAID_AND_SYNC are handled; any other status leaves the screen and the
        // timer as they are.
        if (pagamento.status.equals("CANCELLED")) {
            if (timer != null) {
                timer.cancel();
            }

            // The applied coupon is cleared in the framework before the listener is told the
            // payment failed.
            MBFrameworkEstacionamento.getInstance(requireContext()).setCupomEstacionamentoWPSAplicado((MBCupomEstacionamentoWPS) null);
            if (MBFrameworkEstacionamento.getInstance(requireContext()).getWPSListener() != null) {
                MBCupomEstacionamentoWPS cupomEstacionamentoWPS = MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado();
                MBFrameworkEstacionamento.getInstance(requireContext()).getWPSListener().erroAoRealizarPagamento(
                        ticket.numeroTicket,
                        getString(R.string.mb_erro_conexao_pix),
                        (cupomEstacionamentoWPS == null ? null : cupomEstacionamentoWPS.getIdCupom()),
                        MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca(),
                        MBFrameworkEstacionamento.getInstance(requireContext()).getValorMinimoPagamentoComPromoWPS(),
                        MBTipoPagamento.MBTipoPagamentoPix
                );
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.mb_atencao);
            builder.setMessage(R.string.mb_erro_conexao_pix);
            builder.setCancelable(false);
            // The alert cannot be dismissed without OK, and OK runs DialogClickListener kind 0,
            // which ends the activity with RESULT_CANCELED carrying this payment.
            builder.setPositiveButton(R.string.mb_ok, new DialogClickListener(0, this, pagamento));
            builder.setCancelable(false);
            builder.show();
        } else if (pagamento.status.equals("PAID_AND_SYNC")) {
            if (timer != null) {
                timer.cancel();
            }

            if (MBFrameworkEstacionamento.getInstance(requireContext()).getWPSListener() != null) {
                MBCupomEstacionamentoWPS cupomEstacionamentoWPS = MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado();
                String codigoCupom = (cupomEstacionamentoWPS == null ? null : cupomEstacionamentoWPS.getIdCupom());
                // The amount reported is the remaining tariff, tarifa - tarifaPaga (1500 - 500
                // gives 1000). The promotion id falls back to 0 when there is none, and the
                // departure limit is formatted only when present.
                MBFrameworkEstacionamento.getInstance(requireContext()).getWPSListener().sucessoAoRealizarPagamento(
                        (this.transacao.departureDateLimit != null ? DateFormatter.format(this.transacao.departureDateLimit) : null),
                        this.ticket.numeroTicket,
                        DateFormatter.format(pagamento.data),
                        this.ticket.tarifa - this.ticket.tarifaPaga,
                        this.ticket.valorDesconto,
                        null,
                        null,
                        this.transacao.transactionId,
                        "",
                        String.valueOf(this.ticket.idGaragem),
                        (this.ticket.promocao != null ? this.ticket.promocao.idSistema : 0),
                        codigoCupom,
                        MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca(),
                        MBFrameworkEstacionamento.getInstance(requireContext()).getValorMinimoPagamentoComPromoWPS(),
                        MBTipoPagamento.MBTipoPagamentoPix);
            }
            // A payment-done notification event is sent, built from the minimum payment value, the
            // ticket number, the promotion id and coupon id (each null when absent), and the
            // plate.
            DialogUtils.sendCardSavedEvent(requireContext(), DialogUtils.createPaymentPixDoneNotification(MBFrameworkEstacionamento.getInstance(requireContext()).getValorMinimoPagamentoComPromoWPS(), requireContext(), ticket.numeroTicket, (ticket.promocao != null ? String.valueOf(ticket.promocao.idSistema) : null), (MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado() != null ? MBFrameworkEstacionamento.getInstance(requireContext()).getCupomEstacionamentoWPSAplicado().getIdCupom() : null), MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca()));

            Context contexto = requireContext();
            getString(R.string.mb_ga_pagar_estacionamento);
            getString(R.string.mb_ga_pagamento_pix_realizado_com_sucesso);
            AnalyticsTracker.newBuilder("").append(ticket.numeroTicket);
            MBFrameworkEstacionamento.getInstance(requireContext()).getPlaca();
            if (ticket.promocao != null) {
                // The promotion id is appended only when the ticket has a promotion.
                AnalyticsTracker.newBuilder("").append(ticket.promocao.idSistema);
            }

            SessaoUtil.trackEvent(contexto);

            Context contexto1 = requireContext();
            // The receipt screen receives the paid transaction and a success flag.
            Intent intent = new Intent(contexto1, ReciboWPSActivity.class);
            intent.putExtra("recibo", pagamento);
            intent.putExtra("sucesso", true);
            // As in the listener call above, the departure limit is only passed when it is set.
            if (transacao.departureDateLimit != null) {
                intent.putExtra("saida_ate", transacao.departureDateLimit.getTime());
            }
            startActivity(intent);

            // The result is set and the activity finished after the receipt is started, so the
            // receipt stays on screen while the caller receives RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public final void onError(ApiTask apiTask) {
        if (requireActivity().isFinishing() == true) {
            return;
        }

        // The same finishing and open-dialog guards as onSuccess apply before the error is
        // handled.
        boolean dialogIsNull = true;

        if (requireActivity() instanceof PagarTicketPixWPSActivity) {
            PagarTicketPixWPSActivity activity = (PagarTicketPixWPSActivity) requireActivity();
            Dialog ref = activity.dialog;
            if (ref != null && ref.isShowing()) {
                dialogIsNull = false;
            }
        }
        if (!dialogIsNull) {
            return;
        }

        String s = getString(R.string.mb_erro_conexao_pix);
        // The task's error message is used unless it is empty, in which case the Pix connection
        // error string is used. The error is only logged: no dialog is shown and the timer is left
        // running.
        String originalError = (!apiTask.error.getMensagem().equalsIgnoreCase("") ? apiTask.error.getMensagem() : s);
        Log.e("MBFrameworkEstac", originalError);
    }
}
